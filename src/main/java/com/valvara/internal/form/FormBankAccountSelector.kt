/*
 * A FormSelector for choosing one BankAccountsResponse.BankAccount that adds no behaviour of its
 * own.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse

class FormBankAccountSelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
  FormSelector<BankAccountsResponse.BankAccount>(context, attrs, defStyle)
