/*
 * Reacts to a fee item chosen in a spinner. It stores the FeeInfo, rebuilds the list of pay option
 * names from the activity's filterPayOptions result, and picks the first option by default. With
 * more than one name, it puts a new adapter and a PaymentItemSelectedListener on paySpinner.
 * Otherwise it shows the single name, or the free-gift text, in payTypeView. The price display is
 * refreshed last, once selectedItem and the options are updated.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.model.CaptchaInfo;
import com.selrovan.pay.mobile.model.FeeInfo;

import java.util.ArrayList;

final class FeeItemSelectedListener implements AdapterView.OnItemSelectedListener {
  final PayActivity activity;

  FeeItemSelectedListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position,
      long id) {
    // The spinner position indexes orderInfo.feeInfoList directly.
    activity.selectedItem = (FeeInfo) activity.orderInfo.feeInfoList.get(position);
    // optionNames is cleared before filtering, so no names from an earlier fee item are left
    // behind.
    activity.optionNames.clear();
    activity.filteredOptions = activity.filterPayOptions();
    if (null != activity.orderInfo && null != activity.filteredOptions
        && activity.filteredOptions.size() > 0) {
      // selectedOption defaults to the first option. When the filtered options are null or empty,
      // it keeps its previous value.
      activity.selectedOption = (CaptchaInfo) activity.filteredOptions.get(0);

      for (CaptchaInfo optionInfo : (ArrayList<CaptchaInfo>) activity.filteredOptions) {
        activity.optionNames.add(optionInfo.payAccountDesc);
      }
    }
    // A spinner appears only with more than one option; otherwise the option name (with none, the
    // free-gift text, as in the pay dialog) is shown as plain text.
    if (activity.optionNames.size() > 1) {
      activity.paySpinner.setVisibility(View.VISIBLE);
      activity.payTypeView.setVisibility(View.GONE);
      activity.feeAdapter =
          new ArrayAdapter<String>(activity, R.layout.pay_spinner_selected_view,
              android.R.id.text1, activity.optionNames);
      activity.feeAdapter.setDropDownViewResource(R.layout.spinner_item_view);
      activity.paySpinner.setAdapter(activity.feeAdapter);

      activity.paySpinner.setOnItemSelectedListener(new PaymentItemSelectedListener(this));
    } else {
      activity.paySpinner.setVisibility(View.GONE);
      activity.payTypeView.setVisibility(View.VISIBLE);
      activity.payTypeView.setText(activity.optionNames.isEmpty() ? "免费赠送"
          : (CharSequence) activity.optionNames.get(0));
    }
    activity.updatePriceDisplay();
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent) {
  }
}
