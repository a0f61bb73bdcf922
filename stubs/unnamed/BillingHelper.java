// Stands in for the in-app billing helper: nothing is ever bought here, so no result is ever its own.
package unnamed;

import android.content.Intent;

public class BillingHelper {
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
