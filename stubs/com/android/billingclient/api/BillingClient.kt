// Stand-in for Google Play Billing (not served here): unpaid unless a test sets testPaid.
package com.android.billingclient.api

object BillingClient {
    var testPaid = false

    fun launchBillingFlow(onResult: (paid: Boolean) -> Unit) = onResult(testPaid)
}
