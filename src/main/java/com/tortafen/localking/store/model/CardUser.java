/*
 * Carries a buyer's card and invoice details. The @Expose fields map to JSON keys through Gson,
 * while the card number, security code, expiry, key and account fields stay outside that mapping.
 * Display helpers build a logo name, a drawable and a masked summary, either from the server's
 * cardtype string or from the card number. The card number can be encrypted only after
 * setPackageNameAndBase64PublicKey has supplied a key.
 */
package com.tortafen.localking.store.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import util.CarServiceAccountFragment;
import common.BitmapLoader;

import crypto.PublicKeyProvider;
import crypto.RsaEncryptor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import app.res.ResDrawable;

public class CardUser {

	@Expose
	@SerializedName("cardtype")
	private String cardtype;
	@Expose
	@SerializedName("cardmsg")
	private String cardmsg;
	@Expose
	@SerializedName("company")
	private String company;
	@Expose
	@SerializedName("companyno")
	private String companyno;
	@Expose
	@SerializedName("buyer")
	private String buyer;
	@Expose
	@SerializedName("mobile")
	private String mobile;
	@Expose
	@SerializedName("email")
	private String email;
	@Expose
	@SerializedName("citizenDigitalCertificate")
	private String citizenDigitalCertificate;

	//发票
	@Expose
	@SerializedName("lovecode")
	private String lovecode;
	@Expose
	@SerializedName("formula")
	private Integer formula;
	@Expose
	@SerializedName("invoiceAddr")
	private String invoiceAddr;

	@Expose
	@SerializedName("phoneBarCode")
	private String phoneBarCode;

	private String cardno;
	private String cvc2;
	private String expire;

	private String base64PublicKey;

	public static final String VISA_CARD = "Visa";
	public static final String MASTER_CARD = "Master";
	public static final String JCB_CARD = "JCB";

	private String packageName;
	//vr
	private String vraccount;
	private int vrbalance;
	private String vrbank;
	

	public int getVrBalance() {
		return this.vrbalance;
	}
	public String getVrAccount() {
		return this.vraccount;
	}
	public String getVrBank() {
		return this.vrbank;
	}
	public void setVrBalance(int vrbalance) {
		this.vrbalance = vrbalance;
	}
	public void setVrAccount(String vraccount) {
		this.vraccount = vraccount;
	}
	public void setVrBank(String vrbank) {
		this.vrbank = vrbank;
	}
	
	
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getBuyer() {
		return buyer;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	/**
	 * Stores an empty string in place of null, so later reads never see null.
	 */
	public String getCardmsg() {
		if (cardmsg == null) {
			cardmsg = "";
		}
		return cardmsg;
	}

	public void setCardmsg(String cardmsg) {
		this.cardmsg = cardmsg;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * A null, empty or literal "null" value is replaced by the default and written back to the
	 * field.
	 */
	public String getLovecode() {
		if(lovecode == null || lovecode.equals("null") || lovecode.isEmpty()){
			lovecode = "8585";
		}
		return lovecode;
	}

	public void setLovecode(String lovecode) {
		this.lovecode = lovecode;
	}

	public Integer getFormula() {
		return formula;
	}

	public void setFormula(Integer formula) {
		this.formula = formula;
	}

	public String getInvoiceAddr() {
		return invoiceAddr;
	}

	public void setInvoiceAddr(String invoiceAddr) {
		this.invoiceAddr = invoiceAddr;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	/**
	 * Uses the key set by setPackageNameAndBase64PublicKey. Any exception is printed and yields an
	 * empty string.
	 */
	public String getEncryCardno() {
		try {
			return RsaEncryptor.encrypt(base64PublicKey, cardno);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public String getCvc2() {
		return cvc2;
	}

	public void setCvc2(String cvc2) {
		this.cvc2 = cvc2;
	}

	public String getExpire() {
		return expire;
	}

	

	public void setExpire(String expire) {
		this.expire = expire;
	}

	/**
	 * Derives an int code from the card number, unlike getCardtype, which returns the server's
	 * string.
	 */
	public int getCardType() {
		return CarServiceAccountFragment.getCardType(cardno);
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	/**
	 * Matches exactly and case-sensitively, and Master maps to the longer name MasterCard. A null
	 * or unknown type gives an empty string.
	 */
	public String getCreditCardLogoName() {

		if (this.getCardtype() != null) {
			if (this.getCardtype().equals(VISA_CARD)) {
				return VISA_CARD;
			} else if (this.getCardtype().equals(MASTER_CARD)) {
				return "MasterCard";
			} else if (this.getCardtype().equals(JCB_CARD)) {
				return JCB_CARD;
			}
		}
	
		return "";
	}
	
	/**
	 * Uses the same exact match as getCreditCardLogoName, and a null or unknown type falls back to
	 * the default drawable.
	 */
	public int getCreditCardLogoResId() {

		if (this.getCardtype() != null) {
			if (this.getCardtype().equals(VISA_CARD)) {
				return ResDrawable.VISA_LOGO;
			} else if (this.getCardtype().equals(MASTER_CARD)) {
				return ResDrawable.MASTER_LOGO;
			} else if (this.getCardtype().equals(JCB_CARD)) {
				return ResDrawable.JCB_LOGO;
			}
		}
	
		return ResDrawable.DEFAULT_LOGO;
	}

	/**
	 * For example, cardtype Master with cardmsg Office gives "MasterCard - Office". If either is
	 * empty, a name derived from the card number is followed by its trailing digits.
	 */
	public String getCreditCardSampleInfo() {

		String logoName = "";

		//有cardmsg时显示卡名和cardmsg，否则显示卡名和卡号末几位
		if(BitmapLoader.isNotEmpty(getCardmsg()) && BitmapLoader.isNotEmpty(getCardtype())){
			logoName = getCreditCardLogoName() + " - " + getCardmsg();
		}else{
			logoName = getCardLogoText() + " - " + getCreditCardSampleNumber();
		}
		return logoName;
	}

	/**
	 * A 16-digit number ending 4242 gives "4242", and a 15-digit number gives its last five
	 * digits. Any other length is returned whole.
	 */
	public String getCreditCardSampleNumber() {
		String CreditCardSampleNumber = cardno;
		if (BitmapLoader.isNotEmpty(CreditCardSampleNumber)) {

			if (CreditCardSampleNumber.length() == 15) {
				CreditCardSampleNumber = CreditCardSampleNumber.substring(
						CreditCardSampleNumber.length() - 5, CreditCardSampleNumber.length()).toString();
			} else if (CreditCardSampleNumber.length() == 16) {
				CreditCardSampleNumber = CreditCardSampleNumber.substring(
						CreditCardSampleNumber.length() - 4, CreditCardSampleNumber.length()).toString();
			}
		} else {
			CreditCardSampleNumber = "";
		}

		return CreditCardSampleNumber;
	}

	public String getCardLogoText() {
		String logoName = "";
		// Codes other than 0, 1 and 2 leave the text empty.
		if (this.getCardType() == 0) {
			logoName = this.VISA_CARD;
		} else if (this.getCardType() == 1) {
			logoName = this.MASTER_CARD;
		}else if (this.getCardType() == 2) {
			logoName = this.JCB_CARD;
		}
		return logoName;
	}

	public int getInvoiceType() {
		return 2;
	}

	/**
	 * Swaps the halves of a four-character expiry, so "0527" becomes "2705". Null or any other
	 * length gives an empty string.
	 */
	public String getOtpExpire() {
		if (expire != null && expire.length() == 4) {
			String finalBarCode = expire.substring(2, 4) + expire.substring(0, 2);
			return finalBarCode;
		}
		return "";
	}

	/**
	 * Must run before getEncryCardno, because it fetches the key from PublicKeyProvider for this
	 * package and certificate.
	 */
	public void setPackageNameAndBase64PublicKey(String packageName, String packageCert) {
		this.packageName = packageName;
		this.base64PublicKey = PublicKeyProvider.getPublicKey(packageName, packageCert);
	}


	public String getBase64PublicKey() {
		return base64PublicKey;
	}


	/**
	 * Inserts "20" before the two-digit year, so "0527" becomes "052027", which is parsed as
	 * MMyyyy and printed as "202705". A null or unparseable expiry gives an empty string.
	 */
	public String getCompleteExpire() {
		String formatDateTime = "";

		try {
			String date = new StringBuilder(expire).insert(2, "20").toString();
			DateFormat FORMATTER = new SimpleDateFormat("MMyyyy");

			String format = "yyyyMM";
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			formatDateTime = sdf.format(FORMATTER.parse(date));
		} catch (Exception e){
			e.printStackTrace();
		}

		return formatDateTime;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompanyNo() {
		return companyno;
	}

	public void setCompanyNo(String companyno) {
		this.companyno = companyno;
	}
	public String getCitizenDigitalCertificate() {
		if(citizenDigitalCertificate == null || citizenDigitalCertificate.equals("null")){
			return "";
		}
		return citizenDigitalCertificate;
	}

	/**
	 * Ignores null and the literal "null", keeping the previous value.
	 */
	public void setCitizenDigitalCertificate(String citizenDigitalCertificate) {
		if(citizenDigitalCertificate == null || citizenDigitalCertificate.equals("null")){
			return;
		}
		this.citizenDigitalCertificate = citizenDigitalCertificate;
	}

	/**
	 * Ensures exactly one leading slash is added when missing, so "ABC1234" becomes "/ABC1234".
	 */
	public String getPhoneBarCode() {
		if (BitmapLoader.isNotEmpty(phoneBarCode)) {
			String finalBarCode = "";
			if(phoneBarCode.substring(0,1).equals("/")){
				finalBarCode = phoneBarCode;
			}else{
				finalBarCode = "/" + phoneBarCode;
			}
			return finalBarCode;
		}
		return "";
	}

	public void setPhoneBarCode(String phoneBarCode) {
		this.phoneBarCode = phoneBarCode;
	}

}
