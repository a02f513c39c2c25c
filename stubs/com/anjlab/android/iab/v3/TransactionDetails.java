// Stand-in for the billing library (com.anjlab.android.iab.v3), whose served build needs an
// unserved part: the details of a purchase, which here never completes.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
