/*
 * A stand-in for the carrier, not part of the SDK: the mobile network and the SMS billing gateways behind the SMS
 * payments (SMS channels, Liandong, Huajian). The device is Robolectric's: its SmsManager shadow records the SMS the SDK
 * sends. This stand-in plays the network's side for tests: it reports the sent status of the last recorded SMS through
 * its sent PendingIntent, and delivers the carrier's reply SMS (with its check code) into the phone's inbox,
 * content://sms/inbox, served here by a small provider registered with Robolectric, which has no SMS provider.
 */
package stubs.carrier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

public final class Carrier {
    private static final Uri INBOX = Uri.parse("content://sms/inbox");

    private Carrier() {
    }

    /** The phone's SMS inbox (empty) and no SMS sent yet; call before the flow starts. */
    public static void start() {
        Robolectric.setupContentProvider(Inbox.class, "sms");
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /** The last SMS the device sent (Robolectric's record), or null. */
    public static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** The network reports the last SMS sent (RESULT_OK) or failed, through its sent PendingIntent. */
    public static void reportSent(boolean sent) throws PendingIntent.CanceledException {
        lastSms().getSentIntent().send(sent ? Activity.RESULT_OK : SmsManager.RESULT_ERROR_GENERIC_FAILURE);
    }

    /** The carrier's reply SMS arrives in the inbox. */
    public static void reply(String from, String body) {
        ContentValues values = new ContentValues();
        values.put("address", from);
        values.put("body", body);
        RuntimeEnvironment.getApplication().getContentResolver().insert(INBOX, values);
    }

    /** content://sms/inbox: newest first, columns _id, address, body. */
    public static final class Inbox extends ContentProvider {
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "address", "body"});
            for (int i = rows.size() - 1; i >= 0; i--) {
                cursor.addRow(rows.get(i));
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new Object[] {rows.size() + 1, values.getAsString("address"), values.getAsString("body")});
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
