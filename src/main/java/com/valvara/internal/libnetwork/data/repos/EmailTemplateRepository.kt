/*
 * Contract for loading an email template by emailable type and id, returned in its data-model
 * form.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.enums.EmailableType
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.EmailTemplateResponse

interface EmailTemplateRepository : IRepository<EmailTemplateResponse> {

    suspend fun getEmailTemplate(type: EmailableType, id: String): EmailTemplateResponse
}
