/*
 * Three plain constants naming bank transaction kinds, carrying no JSON value.
 */
package com.valvara.internal.enums

enum class BankTransactionsType {

  ALL,
  UNEXPLAINED,
  FOR_APPROVAL,
}
