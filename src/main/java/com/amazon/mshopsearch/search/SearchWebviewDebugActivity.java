/*
 * Debug screen that shows the stored search webview overrides and lets the user edit and save
 * them. onCreate inflates the layout and binds the radio buttons and text fields. It then loads a
 * SearchWebviewDebugDataStore, which restores saved values on construction, and copies those
 * values into the views. The save button's listener copies the views back into the same store
 * instance and persists it.
 */
package com.amazon.mshopsearch.search;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mshopsearch.R;

public class SearchWebviewDebugActivity extends AmazonActivity {

  private RadioButton shoppingPortalProd;

  private RadioButton shoppingPortalGamma;

  private RadioButton shoppingPortalBeta;

  private RadioButton swrsProd;

  private RadioButton swrsGamma;

  private RadioButton swrsBeta;

  private RadioButton swrsCustom;

  private EditText swrsHostName;

  private EditText swrsHttpPort;

  private EditText swrsHttpsPort;

  private EditText queryString;

  private EditText pcsEndpoint;

  private EditText afsEndpoint;

  private EditText scsEndpoint;

  /**
   * Created in onCreate before the listener is attached, so the listener always finds it set.
   */
  private SearchWebviewDebugDataStore dataStore;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final View rootView = View.inflate(this, R.layout.rs_search_webview_debug, null);
    // The root view is set before the findViewById calls below, which look up views inside this
    // layout.
    setRootView(rootView);

    shoppingPortalProd = (RadioButton) findViewById(R.id.shopping_portal_prod);
    shoppingPortalGamma = (RadioButton) findViewById(R.id.shopping_portal_gamma);
    shoppingPortalBeta = (RadioButton) findViewById(R.id.shopping_portal_beta);
    swrsProd = (RadioButton) findViewById(R.id.swrs_prod);
    swrsGamma = (RadioButton) findViewById(R.id.swrs_gamma);
    swrsBeta = (RadioButton) findViewById(R.id.swrs_beta);
    swrsCustom = (RadioButton) findViewById(R.id.swrs_custom);
    swrsHostName = (EditText) findViewById(R.id.swrs_host_name);
    swrsHttpPort = (EditText) findViewById(R.id.swrs_http_port);
    swrsHttpsPort = (EditText) findViewById(R.id.swrs_https_port);
    queryString = (EditText) findViewById(R.id.query_string);
    pcsEndpoint = (EditText) findViewById(R.id.pcs_endpoint_value);
    afsEndpoint = (EditText) findViewById(R.id.afs_endpoint_value);
    scsEndpoint = (EditText) findViewById(R.id.scs_endpoint_value);
    Button saveButton = (Button) findViewById(R.id.save_overrides);

    dataStore = new SearchWebviewDebugDataStore(this);
    // Checks the button that matches the stored endpoint; the store yields PROD when nothing was
    // saved, so a first visit shows the prod button checked.
    switch (dataStore.getShoppingPortalEndpoint()) {
      case PROD:
        shoppingPortalProd.toggle();
        break;
      case GAMMA:
        shoppingPortalGamma.toggle();
        break;
      case BETA:
        shoppingPortalBeta.toggle();
        break;
      default:
        break;
    }
    // Same mapping for the swrs group, which also has a CUSTOM choice backed by the host and port
    // fields.
    switch (dataStore.getSwrsEndpoint()) {
      case PROD:
        swrsProd.toggle();
        break;
      case GAMMA:
        swrsGamma.toggle();
        break;
      case BETA:
        swrsBeta.toggle();
        break;
      case CUSTOM:
        swrsCustom.toggle();
        break;
      default:
        break;
    }
    // Values never saved come back as null and show as empty fields.
    swrsHostName.setText(dataStore.getSwrsCustomHostName());
    swrsHttpPort.setText(dataStore.getSwrsCustomHttpPort());
    swrsHttpsPort.setText(dataStore.getSwrsCustomHttpsPort());
    queryString.setText(dataStore.getQueryString());
    pcsEndpoint.setText(dataStore.getPcsEndpoint());
    afsEndpoint.setText(dataStore.getAfsEndpoint());
    scsEndpoint.setText(dataStore.getScsEndpoint());

    saveButton.setOnClickListener(new SaveOnClickListener());
  }

  /**
   * Saves the entered overrides when the save button is clicked.
   */
  private class SaveOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
      // If no shopping portal button is checked, the store keeps its previous endpoint.
      if (shoppingPortalProd.isChecked()) {
        dataStore.setShoppingPortalEndpoint(SearchWebviewDebugDataStore.EndPoint.PROD);
      } else if (shoppingPortalGamma.isChecked()) {
        dataStore.setShoppingPortalEndpoint(SearchWebviewDebugDataStore.EndPoint.GAMMA);
      } else if (shoppingPortalBeta.isChecked()) {
        dataStore.setShoppingPortalEndpoint(SearchWebviewDebugDataStore.EndPoint.BETA);
      }
      // The swrs choice follows the same rule, with CUSTOM as a fourth option.
      if (swrsProd.isChecked()) {
        dataStore.setSwrsEndpoint(SearchWebviewDebugDataStore.EndPoint.PROD);
      } else if (swrsGamma.isChecked()) {
        dataStore.setSwrsEndpoint(SearchWebviewDebugDataStore.EndPoint.GAMMA);
      } else if (swrsBeta.isChecked()) {
        dataStore.setSwrsEndpoint(SearchWebviewDebugDataStore.EndPoint.BETA);
      } else if (swrsCustom.isChecked()) {
        dataStore.setSwrsEndpoint(SearchWebviewDebugDataStore.EndPoint.CUSTOM);
      }
      // Text fields are copied even when CUSTOM is not chosen, so typed hosts and ports are kept.
      // An empty field is stored as an empty string, not null.
      dataStore.setSwrsCustomHostName(swrsHostName.getText().toString());
      dataStore.setSwrsCustomHttpPort(swrsHttpPort.getText().toString());
      dataStore.setSwrsCustomHttpsPort(swrsHttpsPort.getText().toString());
      dataStore.setQueryString(queryString.getText().toString());
      dataStore.setPcsEndpoint(pcsEndpoint.getText().toString());
      dataStore.setAfsEndpoint(afsEndpoint.getText().toString());
      dataStore.setScsEndpoint(scsEndpoint.getText().toString());

      // Nothing reaches shared preferences until this call; the setters above change only the
      // in-memory store.
      dataStore.save();
    }
  }
}
