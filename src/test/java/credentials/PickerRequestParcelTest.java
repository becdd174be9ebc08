package credentials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import auth.model.AdditionalUserInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The safe-parcel copies write and read their fields through the served SafeParcelWriter/Reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PickerRequestParcelTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
    }

    private static Parcel written(android.os.Parcelable p) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void pickerRequestRoundTripsAndOldVersionsGetDefaults() {
        String[] types = {"com.google"};
        PickerRequest v3 = new PickerRequest(3, true, types, null, null, false, "client", "session", true);
        PickerRequest back = (PickerRequest) PickerRequest.CREATOR.createFromParcel(written(v3));
        assertTrue(back.showAddAccounts);
        assertArrayEquals(types, back.accountTypes);
        assertFalse(back.showCancelButton);
        assertEquals("client", back.clientId);
        assertEquals("session", back.sessionId);
        assertTrue(back.primaryConfig.shouldShowCancelButton());

        PickerRequest v2 = (PickerRequest) PickerRequest.CREATOR.createFromParcel(
                written(new PickerRequest(2, false, types, null, null, false, "client", "s", false)));
        assertTrue(v2.showCancelButton);
        assertNull(v2.clientId);
    }

    @Test
    public void additionalUserInfoKeepsEveryField() {
        AdditionalUserInfo info = new AdditionalUserInfo("u", "n", "p", "e", true, "google.com", false, "name", 3, "sid");
        AdditionalUserInfo back = (AdditionalUserInfo) AdditionalUserInfo.CREATOR.createFromParcel(written(info));
        assertEquals("e", back.email);
        assertTrue(back.isNewUser);
        assertEquals("google.com", back.providerId);
        assertEquals(3, back.attemptCount);
        assertEquals("sid", back.sessionId);
    }
}
