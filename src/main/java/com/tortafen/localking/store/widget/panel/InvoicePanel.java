/*
 * Runs a two-step invoice form inside a linear layout. At the input step the user picks an invoice
 * type. At the confirm step the matching form, pre-filled from the stored card user, is validated
 * and turned into a new CardUser payload that is sent for buyer verification. The right button
 * drives submitInvoice through both steps, and the left button dismisses the panel or steps back.
 * Callers should call setIMSI, setLoginData and applyInvoice or setPassCode before submitting,
 * because verifyBuyer reads the IMSI, the login user's mobile, buyer and email, and the pass code
 * at that moment.
 */
package com.tortafen.localking.store.widget.panel;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.IabResult;
import com.tortafen.localking.store.model.web.callback.VerifyBuyerSettingCallback;
import com.tortafen.localking.store.model.web.response.VerifyBuyerSettingResult;
import com.tortafen.localking.store.repo.OnInvoiceListening;
import com.tortafen.localking.store.utility.LocalkingHelper;
import com.tortafen.localking.store.utility.StoreUtils;
import com.tortafen.localking.store.web.WebErrorCode;

import java.util.concurrent.Executors;

import resources.Ids;
import resources.Layouts;
import resources.Strings;
import invoice.CarrierInvoice;
import invoice.CompanyUseInvoice;
import invoice.DonateInvoice;
import invoice.EInvoice;
import invoice.InvoiceStep;
import invoice.InvoiceType;

public class InvoicePanel extends LinearLayout {

  private final String defaultAddress = "範例地址";
  private final String defaultEmail = "service@shop.example";

  /**
   * Indices of the invoice type choices held by InvoiceType; as final fields with constant values
   * they can serve as switch case labels.
   */
  private final int typeCompanyUse = 3, typeCarrier = 2, typeEInvoice = 1, typeDonate = 0;
  /**
   * Step values passed to InvoiceStep.moveTo and compared with its current field.
   */
  private final int stepConfirm = 1, stepInput = 0;
  private ProgressBar progressBar;
  private InvoiceStep step;
  private DonateInvoice donate;
  private InvoiceType invoiceType;
  private EInvoice eInvoice;

  private CarrierInvoice carrier;
  private CompanyUseInvoice companyUse;
  private Button leftButton, rightButton;
  private View rootView;
  /**
   * Forwards form validation messages to whatever listener is set when a message arrives, so
   * setOnInvoiceListening may be called after construction.
   */
  private final OnInvoiceListening invoiceListener = message -> InvoicePanel.this.notifyListener(message);
  private OnComplete onComplete;
  /**
   * Verification is skipped until setIMSI supplies a value that StoreUtils.isValidImsi accepts.
   */
  private String imsi = "";
  /**
   * Both start as blank objects so reads before setLoginData or applyInvoice do not hit null.
   */
  private CardUser loginUser = new CardUser();
  private CardUser cardUser = new CardUser();

  /**
   * Pre-fills one form from cardUser and selects its type by formula code: 1 is e-invoice, 2 and 3
   * are carrier, 4 is donate and 5 is company use; any other code changes nothing. For example,
   * formula 3 fills the carrier form and selects index 2.
   */
  private void submitFormula(int formula) {
    switch (formula) {
      case 1:
        getEInvoice().setEmail(cardUser.getEmail());
        getInvoiceType().setSelected(typeEInvoice);
        break;
      case 2:
      case 3:
        getCarrier().fill(cardUser);
        getInvoiceType().setSelected(typeCarrier);
        break;
      case 5:
        getCompanyUse().fill(cardUser);
        getInvoiceType().setSelected(typeCompanyUse);
        break;
      case 4:
        getDonate().fill(cardUser);
        getInvoiceType().setSelected(typeDonate);
        break;
    }
  }

  /**
   * Every string field starts empty and formula starts at -1, so a payload built on it has empty
   * strings, not nulls, for anything its invoice type does not set.
   */
  private CardUser getBaseCardUser() {
    CardUser cardUser = new CardUser();
    cardUser.setBuyer("");
    cardUser.setMobile("");
    cardUser.setEmail("");
    cardUser.setInvoiceAddr("");

    cardUser.setFormula(-1);
    cardUser.setLovecode("");
    cardUser.setCitizenDigitalCertificate("");
    cardUser.setPhoneBarCode("");

    cardUser.setCompanyNo("");
    cardUser.setCompany("");
    return cardUser;
  }

  /**
   * An empty stored address is returned as is; only a null user or a null address falls back to
   * the default.
   */
  private String getInvoiceAddr() {
    if (cardUser != null && cardUser.getInvoiceAddr() != null) {
      return cardUser.getInvoiceAddr();
    } else {
      return defaultAddress;
    }
  }

  /**
   * Set by applyInvoice or setPassCode and read when the right button is clicked.
   */
  private String passCode = "";

  private void submitInvoice(String passCode) {
    int step = getStep().current;
    switch (step) {
      case stepInput:
        // Without a selected type the click does nothing and the panel stays at the input step.
        if (getInvoiceType().isSelected()) {
          int selectedType = getInvoiceType().getSelected();
          getStep().setInvoiceType(selectedType);
          getStep().moveTo(stepConfirm);
          // Runs after the step change so the chosen form is pre-filled from the stored card user
          // when the confirm step shows it.
          dispatchInvoiceType();
          setLeftBtnText(getContext().getString(Strings.labelLeft));
        }
        break;
      case stepConfirm:
        // Each branch validates its form, which reports errors through invoiceListener, then
        // builds a new payload on the blank base with the login mobile and buyer; a failed
        // validation sends nothing.
        int selectedType = getInvoiceType().getSelected();
        switch (selectedType) {
          case typeDonate:
            if (donate.validate(invoiceListener)) {
              CardUser cardUser = getBaseCardUser();
              cardUser.setMobile(loginUser.getMobile());
              cardUser.setBuyer(loginUser.getBuyer());

              cardUser.setCompanyNo("");
              cardUser.setCompany("");

              // Barcode and certificate come from the stored card user, since the donate form
              // supplies only the love code.
              cardUser.setPhoneBarCode(this.cardUser.getPhoneBarCode());
              cardUser.setCitizenDigitalCertificate(
                  this.cardUser.getCitizenDigitalCertificate());

              cardUser.setLovecode(donate.getLovecode());
              cardUser.setFormula(4);
              cardUser.setInvoiceAddr(getInvoiceAddr());

              // An empty or null login email falls back to the default email so the payload
              // carries an email.
              if (loginUser.getEmail() != null && !loginUser.getEmail().isEmpty()) {
                cardUser.setEmail(loginUser.getEmail());
              } else {
                cardUser.setEmail(defaultEmail);
              }
              verifyBuyer(getContext(), passCode, imsi, cardUser);
            }
            break;
          case typeEInvoice:
            if (eInvoice.validate(invoiceListener)) {
              CardUser cardUser = getBaseCardUser();
              cardUser.setMobile(loginUser.getMobile());
              cardUser.setBuyer(loginUser.getBuyer());

              cardUser.setCompanyNo("");
              cardUser.setCompany("");

              cardUser.setPhoneBarCode(this.cardUser.getPhoneBarCode());
              cardUser.setCitizenDigitalCertificate(
                  this.cardUser.getCitizenDigitalCertificate());

              cardUser.setLovecode(this.cardUser.getLovecode());
              cardUser.setFormula(1);
              cardUser.setInvoiceAddr(getInvoiceAddr());
              // This branch takes the email from its form rather than from the login user.
              cardUser.setEmail(eInvoice.getEmail());
              verifyBuyer(getContext(), passCode, imsi, cardUser);
            }
            break;
          case typeCarrier:
            if (carrier.validate(invoiceListener)) {
              CardUser cardUser = getBaseCardUser();
              cardUser.setMobile(loginUser.getMobile());
              cardUser.setBuyer(loginUser.getBuyer());

              cardUser.setCompanyNo("");
              cardUser.setCompany("");

              cardUser.setPhoneBarCode(carrier.getPhoneBarCode());
              cardUser.setCitizenDigitalCertificate(carrier.getCertificate());
              cardUser.setLovecode(this.cardUser.getLovecode());
              // The formula code comes from the carrier form rather than from a fixed value.
              cardUser.setFormula(carrier.getFormula());
              cardUser.setInvoiceAddr(getInvoiceAddr());

              if (loginUser.getEmail() != null && !loginUser.getEmail().isEmpty()) {
                cardUser.setEmail(loginUser.getEmail());
              } else {
                cardUser.setEmail(defaultEmail);
              }
              verifyBuyer(getContext(), passCode, imsi, cardUser);
            }
            break;
          case typeCompanyUse:
            if (companyUse.validate(invoiceListener)) {
              CardUser cardUser = getBaseCardUser();
              cardUser.setMobile(loginUser.getMobile());
              cardUser.setBuyer(loginUser.getBuyer());

              cardUser.setCompanyNo(companyUse.getCompanyNo());

              cardUser.setPhoneBarCode(this.cardUser.getPhoneBarCode());
              cardUser.setCitizenDigitalCertificate(
                  this.cardUser.getCitizenDigitalCertificate());

              cardUser.setLovecode(this.cardUser.getLovecode());
              cardUser.setFormula(5);
              // This branch uses the fixed default address, not the stored one.
              cardUser.setInvoiceAddr(defaultAddress);

              cardUser.setEmail(companyUse.getEmail());

              cardUser.setCompany(companyUse.getCompany());

              verifyBuyer(getContext(), passCode, imsi, cardUser);
            }
            break;
        }
        break;
    }
  }

  public InvoicePanel(Context context) {
    super(context);
    init();
  }

  private void initViews(View rootView) {
    step = new InvoiceStep(rootView);
    donate = new DonateInvoice(getContext(), rootView);
    donate.setup(0);
    invoiceType = new InvoiceType(rootView);
    eInvoice = new EInvoice(getContext(), rootView);
    carrier = new CarrierInvoice(getContext(), rootView);

    companyUse = new CompanyUseInvoice(getContext(), rootView);

    // The lookup runs on the panel itself, which works because inflateLayout has already added
    // rootView as a child.
    leftButton = (Button) findViewById(Ids.leftButton);
    rightButton = (Button) findViewById(Ids.rightButton);

    leftButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // At the input step the left button closes the panel through onDismiss; at the confirm
        // step it returns to input and resets both labels.
        if (getStep().current == stepInput) {
          if (onComplete != null) {
            onComplete.onDismiss();
          }
        } else if (getStep().current == stepConfirm) {
          getStep().moveTo(stepInput);
          setLeftBtnText(getContext().getString(Strings.labelLeft));
          setRightBtnText(getContext().getString(Strings.labelRight));
        }
      }
    });

    rightButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Reads passCode at click time, so later setPassCode calls take effect.
        submitInvoice(passCode);
      }
    });

    // start at the input step
    getStep().moveTo(stepInput);
    setLeftBtnText(getContext().getString(Strings.labelLeft));
    setRightBtnText(getContext().getString(Strings.labelRight));
  }

  private void init() {
    // Inflating must come first because initViews finds its views in rootView.
    inflateLayout();
    initViews(rootView);
    // A clickable panel consumes touches that would otherwise reach views beneath it.
    this.setClickable(true);
  }

  private void notifyListener(String message) {
    if (listener != null) {
      listener.onInvoice(message);
    }
  }
  
  /**
   * Maps the selected type index to its formula code for pre-filling; carrier always uses formula
   * 3, so index 2 calls submitFormula(3).
   */
  private void dispatchInvoiceType() {
    int type = getInvoiceType().getSelected();
    switch (type) {
      case typeDonate:
        submitFormula(4);
        break;
      case typeEInvoice:
        submitFormula(1);
        break;
      case typeCarrier:
        submitFormula(3);
        break;
      case typeCompanyUse:
        submitFormula(5);
        break;
    }
  }

  private AsyncTask<Object, Object, VerifyBuyerSettingResult> verifyTask;

  private void verifyBuyer(final Context context, String passCode, String imsi,
                           final CardUser payload) {
    // Without a context or a valid IMSI the request is dropped silently and the progress bar never
    // shows.
    if (context == null || !StoreUtils.isValidImsi(imsi)) {
      return;
    }
    // Disables the right button so a second submit cannot start while this request runs; both
    // onSuccess and onFail re-enable it.
    this.showProgress();
    verifyTask = LocalkingHelper.verifyBuyerSettingTask(context, passCode, payload,
        imsi, new VerifyBuyerSettingCallback() {
          @Override
          public void onPreExecute() {

          }

          @Override
          public void onSuccess(VerifyBuyerSettingResult result) {

            StoreUtils.showMessage(context, Strings.msgSuccess);
            InvoicePanel.this.hideProgress();
            // The verified payload, not the stored card user, is handed to the caller.
            if (onComplete != null) {
              onComplete.onVerified(payload);
            }
          }

          @Override
          public void onFail(IabResult result) {
            // A null result is reported with the generic network error message.
            if (result != null) {
              StoreUtils.showMessage(context, result.getMessage());
            } else {
              StoreUtils.showMessage(context,
                  WebErrorCode.getIabNetworkException().getMessage());
            }
            InvoicePanel.this.hideProgress();
          }
        });
    // Runs the task on a cached thread pool created for this call rather than on the default
    // serial executor.
    verifyTask.executeOnExecutor(Executors.newCachedThreadPool());
  }

  private void setLeftBtnText(String text) {
    leftButton.setText(text);
  }

  private void setRightBtnText(String text) {
    rightButton.setText(text);
  }

  public CarrierInvoice getCarrier() {
    return carrier;
  }

  public CompanyUseInvoice getCompanyUse() {
    return companyUse;
  }

  public DonateInvoice getDonate() {
    return donate;
  }

  public EInvoice getEInvoice() {
    return eInvoice;
  }

  public InvoiceType getInvoiceType() {
    return invoiceType;
  }

  public InvoiceStep getStep() {
    return step;
  }

  public void hideProgress() {
    progressBar.setVisibility(View.GONE);
    rightButton.setEnabled(true);
  }

  public void inflateLayout() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // The layout is inflated without a parent, so layout params are set explicitly below: full
    // width, with height wrapping the content.
    rootView = inflater.inflate(Layouts.invoicePanel, null);

    progressBar = (ProgressBar) rootView.findViewById(Ids.progressBar);
    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    rootView.setLayoutParams(lp);
    addView(rootView);
  }

  /**
   * The pass code is stored even when the card user is rejected; a null user or null formula
   * leaves the stored user and the forms unchanged.
   */
  public void applyInvoice(CardUser cardUser, String passCode) {
    this.passCode = passCode;
    if (cardUser == null || cardUser.getFormula() == null) {
      return;
    }
    this.cardUser = cardUser;
    submitFormula(cardUser.getFormula());
  }

  public void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
    // bringToFront keeps the bar drawn above its sibling views.
    progressBar.bringToFront();
    rightButton.setEnabled(false);
  }


  public void setIMSI(String imsi) {
    this.imsi = imsi;
  }

  public void setLoginData(CardUser cardUser) {
    loginUser = cardUser;
  }

  public void setOnComplete(OnComplete onComplete) {
    this.onComplete = onComplete;
  }

  private OnInvoiceListening listener;

  public void setOnInvoiceListening(OnInvoiceListening listening) {
    this.listener = listening;
  }

  public void setPassCode(String passCode) {
    this.passCode = passCode;
  }

  /**
   * Reports the panel's outcome: onDismiss when the left button is pressed at the input step, and
   * onVerified with the sent payload after a successful verification.
   */
  public interface OnComplete {
    void onDismiss();

    void onVerified(CardUser cardUser);
  }
}
