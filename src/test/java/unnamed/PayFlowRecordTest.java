/*
 * Checks PayFlow's record store. A key saved once is found, even with a null value, and
 * checkPayment succeeds only once the "payStart11" record exists.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PayFlowRecordTest {
    @Test
    public void aSavedRecordIsFoundAndAMissingOneIsNot() throws Exception {
        Play.start();
        assertFalse(PayFlow.hasRecord("roundTrip"));
        PayFlow.saveRecord("roundTrip", "value");
        assertTrue(PayFlow.hasRecord("roundTrip"));
        PayFlow.saveRecord("roundTrip", null); // stored as the text "null"
        assertTrue(PayFlow.hasRecord("roundTrip"));
        assertFalse(PayFlow.hasRecord("payStart11"));
        // Without that record, the check fails and the payment dialog stays up.
        assertFalse(PayFlow.checkPayment());
        assertTrue(PayFlow.isDone());
        PayFlow.saveRecord("payStart11", "payStart11");
        assertTrue(PayFlow.checkPayment());
    }
}
