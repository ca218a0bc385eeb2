/*
 * Declares one mutable Boolean property, shouldShowSecurityPrompt, for implementers.
 */
package com.valvara.internal.libsecurity

interface SecuritySuppressor {
  var shouldShowSecurityPrompt: Boolean
}
