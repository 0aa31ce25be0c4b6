/*
 * Builds and shows the card-payment input dialog for one CardPaymentRequest, and reports a
 * successful payment to subclasses through onPaySuccess. The constructor loads the card types
 * offered for the order's denomination. show then inflates the layout, fills the type spinner and
 * attaches three listeners that share this object's package-private fields:
 * CardTypeSelectedListener writes the type and limits, SubmitClickListener reads them together
 * with the inputs, and CancelClickListener dismisses the dialog. show must run before any listener
 * fires, because it creates the dialog and the views they use.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.shenzhoufu;

import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfigManager;
import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.PrefsStore;
import com.selrovan.pay.mobile.protocol.request.CardPaymentRequest;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class ChargeInputDialog {
    PayActivity activity;
    /**
     * A separate preferences store, from which SubmitClickListener reads the key used to encrypt
     * the password.
     */
    PrefsStore tmpKeyPrefs;
    CardPaymentRequest order;
    StyledDialog dialog;
    private Spinner cardTypeSpinner;
    private TextView accountText;
    EditText cardNoInput, cardPwdInput;
    private Button submitButton, cancelButton;
    /**
     * typeNames and typeKeys are parallel lists: spinner index i shows label typeNames[i] and
     * stands for key typeKeys[i].
     */
    private ArrayList typeNames = new ArrayList();
    ArrayList typeKeys = new ArrayList();
    private Map typeMap;
    /**
     * Filled by CardTypeSelectedListener for the selected type; until a type is selected the ints
     * are 0 and the patterns are null.
     */
    int cardNoMin, cardNoMax, cardPwdMin, cardPwdMax;
    String cardNoPattern, cardPwdPattern;

    public abstract void onPaySuccess();

    public ChargeInputDialog(PayActivity activity, CardPaymentRequest order) {
        this.activity = activity;
        this.order = order;
        this.tmpKeyPrefs = new PrefsStore(activity, "tmpkeyfile");
        // Null when no card type offers this denomination; show needs it to be non-null.
        this.typeMap = PayConfigManager.getInstance(activity).getShenzhoufuPayTypes(order.denomination);
    }

    // Shows a toast naming the field when the input does not match the pattern
    static boolean matchesInput(ChargeInputDialog dialog, String pattern, String input, String fieldName) {
        // find() searches for a match anywhere, but the patterns in use are anchored with ^ and $,
        // so the whole input has to match.
        boolean matches = Pattern.compile(pattern).matcher(input).find();
        if (!matches) {
            String message = dialog.activity.getString(R.string.card_input_error, fieldName);
            Toast.makeText(dialog.activity, message, Toast.LENGTH_SHORT).show();
        }
        return matches;
    }

    public final void show() {
        this.dialog = new StyledDialog(this.activity, (byte) 0);
        this.dialog.setContentView(R.layout.szf_chargerinput);

        this.cardTypeSpinner = (Spinner) this.dialog.findViewById(R.id.szf_card_type);
        // The amount label sits inside the szf_card_account view, so it is looked up there.
        this.accountText = (TextView) this.dialog.findViewById(R.id.szf_card_account).findViewById(R.id.TextView2);
        this.cardNoInput = (EditText) this.dialog.findViewById(R.id.szf_card_no);
        this.cardPwdInput = (EditText) this.dialog.findViewById(R.id.szf_card_psd);
        this.submitButton = (Button) this.dialog.findViewById(R.id.submit);
        this.cancelButton = (Button) this.dialog.findViewById(R.id.cancel);

        // The map is a TreeMap, so key order decides the order of the spinner entries.
        for (Object key : this.typeMap.keySet()) {
            this.typeKeys.add(key);
            this.typeNames.add((String) this.typeMap.get(key));
        }

        ArrayAdapter adapter = new ArrayAdapter(this.activity, R.layout.spinner_selected_view, this.typeNames);
        adapter.setDropDownViewResource(R.layout.spinner_item_view);
        this.cardTypeSpinner.setAdapter(adapter);
        this.cardTypeSpinner.setOnItemSelectedListener(new CardTypeSelectedListener(this));
        // denomination is in cents; for example 500 becomes 500 / 100.0F = 5.0 and shows as "5.0
        // 元".
        this.accountText.setText(this.order.denomination / 100.0F + " 元");
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.dialog.show();
    }
}
