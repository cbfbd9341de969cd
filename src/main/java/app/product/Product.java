package app.product;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.util.FormatUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product implements Parcelable, Cloneable {

    private int pid, mid;
    private String productUrl;
    private String version;
    private int buyable;
    /**
     * From LimitTimeEpoch, 0 when absent; ProductHelper.isActiveSubscription scales it to
     * milliseconds.
     */
    private long limitTime;
    private String serviceMail;
    private long updateTime;
    public String ruleUrl;
    private String productId;
    private String modeName;
    private String description;
    private boolean isFree;
    private int type;
    private boolean autoRenewing;

    public String apkUrl;

    private String developer;
    private String privacyUrl;
    private int rawPrice;

    private String plusName;

    private String detailDescription;
    private int payPrice;
    /**
     * The server's ntnum; it has no getter, and ProductHelper.getCount reads the field directly.
     */
    private long ntNum;
    public int pkgId;
    private String serviceTel;
    private String fileSize;
    private String iconUrl2;
    private int specialPrice;
    /**
     * The input object's toString, carried through the parcel as well; nothing here parses it
     * again.
     */
    private String rawJson;
    private String iconUrl;
    private String bannerUrl;
    /**
     * Raw list of PackageImage: null after JSON parsing when PackagesImages is missing, null, not
     * an array or empty, but always a list after unparceling.
     */
    private ArrayList packageImages;
    private String limitedMessage;
    private boolean showVoucher;

    private int useDays;
    public String packageName;

    private String detailInfo;


    /**
     * Throws JSONException only through parseImages, when an array element is not a JSON object.
     */
    public Product(JSONObject product) throws JSONException {
        super();
        parse(product);
    }

    /**
     * Missing keys keep the defaults shown, so an empty object gives type 0 and buyable 0, which
     * match none of ProductHelper's type or buyable checks.
     */
    private void parse(JSONObject e) throws JSONException {

        pid = e.optInt("Pid", 0);
        mid = e.optInt("Mid", 0);
        ruleUrl = e.optString("RuleURL", "");
        productId = e.optString("productId", "");
        plusName = e.optString("PlusName", "");
        description = e.optString("Description", "");
        developer = e.optString("Developer", "");
        detailInfo = e.optString("DetailInfo", "");
        iconUrl = e.optString("IconURL", "");
        iconUrl2 = e.optString("IconURL_2", "");
        bannerUrl = e.optString("BannerURL", "");
        modeName = e.optString("Modename", "");
        useDays = e.optInt("UseDays", 0);
        isFree = e.optBoolean("IsFree", false);
        rawPrice = e.optInt("RawPrice", 0);
        payPrice = e.optInt("PayPrice", 0);
        specialPrice = e.optInt("SpecialPrice", 0);
        type = e.optInt("Type", 0);
        detailDescription = e.optString("DetailDescription", "");
        ntNum = e.optLong("ntnum", 0);
        buyable = e.optInt("Buyable", 0);
        version = e.optString("Version", "");
        pkgId = e.optInt("pkgid", 0);
        apkUrl = e.optString("ApkURL", "");
        privacyUrl = e.optString("PrivacyURL", "");
        productUrl = e.optString("ProductURL", "");
        serviceMail = e.optString("ServiceMail", "");
        serviceTel = e.optString("ServiceTel", "");
        fileSize = e.optString("FileSize", "");
        updateTime = e.optLong("UpdateTimeEpoch", 0);
        limitTime = e.optLong("LimitTimeEpoch", 0);
        packageName = e.optString("PackageName", "");
        // isNull is true both for a missing key and for JSON null; either leaves packageImages
        // null.
        if (!e.isNull("PackagesImages")) {
            parseImages(e);
        }
        ruleUrl = e.optString("RuleURL", "");
        autoRenewing = e.optBoolean("autoRenewing", false);
        limitedMessage = e.optString("limitedMessage", "");
        showVoucher = e.optBoolean("showVoucher", false);

        rawJson = e.toString();

    }

    private void parseImages(JSONObject e) throws JSONException {
        // optJSONArray returns null when the value is not an array, and an empty array creates no
        // list.
        JSONArray arr = e.optJSONArray("PackagesImages");
        if (arr != null && arr.length() > 0) {
            packageImages = new ArrayList();
            for (int i = 0; i < arr.length(); i++) {
                // A non-object element throws here, which abandons the whole Product, not just the
                // image.
                PackageImage image = new PackageImage(arr.getJSONObject(i));
                packageImages.add(image);

            }
        }
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getVersion() {
        return version;
    }


    /**
     * Example: type 2 counts here and also as a store app in ProductHelper.isTypeGroup1; type 12
     * does not count here.
     */
    public boolean isSubscriptionType() {
        int specialTypes = getType();
        return specialTypes == 2 || specialTypes == 8 || specialTypes == 9
                || specialTypes == 10 || specialTypes == 11
                || specialTypes == 13 || specialTypes == 14
                || specialTypes == 15;
    }


    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public String getBannerUrl() {
        if (AppUtils.isValidText(bannerUrl))
            return bannerUrl.replace("http://", "https://");
        return "";

    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pid);
        dest.writeInt(this.mid);
        dest.writeString(this.plusName);
        dest.writeString(this.description);
        dest.writeString(this.developer);
        dest.writeString(this.detailInfo);
        dest.writeString(this.iconUrl);
        dest.writeString(this.iconUrl2);
        dest.writeString(this.bannerUrl);
        dest.writeString(this.modeName);
        dest.writeInt(this.useDays);
        // Booleans go out as one byte, 1 or 0, and are read back as != 0.
        dest.writeByte(isFree ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rawPrice);
        dest.writeInt(this.payPrice);
        dest.writeInt(this.specialPrice);
        dest.writeInt(this.type);
        dest.writeString(this.detailDescription);
        dest.writeLong(this.ntNum);
        dest.writeString(this.ruleUrl);
        dest.writeInt(this.buyable);
        dest.writeString(this.version);
        dest.writeInt(this.pkgId);
        dest.writeString(this.apkUrl);
        dest.writeString(this.packageName);
        dest.writeString(this.privacyUrl);
        dest.writeString(this.productUrl);
        dest.writeString(this.serviceMail);
        dest.writeString(this.serviceTel);
        dest.writeString(this.fileSize);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.limitTime);
        dest.writeString(this.productId);
        // writeList writes each PackageImage element as a value, relying on PackageImage being
        // Serializable.
        dest.writeList(this.packageImages);
        dest.writeString(this.rawJson);
        dest.writeByte(autoRenewing ? (byte) 1 : (byte) 0);
        dest.writeString(this.limitedMessage);
        dest.writeByte(this.showVoucher ? (byte) 1 : (byte) 0);
    }

    protected Product(Parcel in) {
        this.pid = in.readInt();
        this.mid = in.readInt();
        this.plusName = in.readString();
        this.description = in.readString();
        this.developer = in.readString();
        this.detailInfo = in.readString();
        this.iconUrl = in.readString();
        this.iconUrl2 = in.readString();
        this.bannerUrl = in.readString();
        this.modeName = in.readString();
        this.useDays = in.readInt();
        this.isFree = in.readByte() != 0;
        this.rawPrice = in.readInt();
        this.payPrice = in.readInt();
        this.specialPrice = in.readInt();
        this.type = in.readInt();
        this.detailDescription = in.readString();
        this.ntNum = in.readLong();
        this.ruleUrl = in.readString();
        this.buyable = in.readInt();
        this.version = in.readString();
        this.pkgId = in.readInt();
        this.apkUrl = in.readString();
        this.packageName = in.readString();
        this.privacyUrl = in.readString();
        this.productUrl = in.readString();
        this.serviceMail = in.readString();
        this.serviceTel = in.readString();
        this.fileSize = in.readString();
        this.updateTime = in.readLong();
        this.limitTime = in.readLong();
        this.productId = in.readString();
        // A fresh list is made before reading, so packageImages is never null after unparceling,
        // even when it was null when written.
        this.packageImages = new ArrayList();
        in.readList(this.packageImages, PackageImage.class.getClassLoader());
        this.rawJson = in.readString();
        this.autoRenewing = in.readByte() != 0;
        this.limitedMessage = in.readString();
        this.showVoucher = in.readByte() != 0;
    }

    /**
     * Required by Parcelable: the platform looks up this static field by name to rebuild Products
     * and Product arrays.
     */
    public final static Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public int getBuyable() {
        return buyable;
    }

    public String getServiceMail() {
        return serviceMail;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailDescription() {
        return detailDescription;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getIconUrl() {
        // Falls back to iconUrl2 when iconUrl fails the check; both failing gives an empty string.
        if (AppUtils.isValidText(iconUrl))
            return iconUrl.replace("http://", "https://");
        else if (AppUtils.isValidText(iconUrl2))
            return iconUrl2.replace("http://", "https://");

        return "";

    }

    public long getLimitTime() {
        return limitTime;
    }

    public String getLimitedMessage() {
        // Turns the two characters backslash and n into a real line break, so server text a\nb
        // with a literal backslash shows on two lines.
        return limitedMessage.replace("\\n", "\n");
    }

    public String getModeName() {
        return modeName;
    }

    public ArrayList getPackageImages() {
        return packageImages;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public String getPlusName() {
        return plusName;
    }

    public String getPrivacyUrl() {
        if (AppUtils.isValidText(privacyUrl))
            return privacyUrl.replace("http://", "https://");
        return "";

    }

    public String getProductId() {
        return productId;
    }

    public String getProductUrl() {
        // Unlike the banner, icon and privacy getters, this and getRuleUrl return the raw value,
        // with no https rewrite or empty-string fallback.
        return productUrl;
    }

    public int getRawPrice() {
        return rawPrice;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    /**
     * Static, stateless checks over a product's buyable and type codes; abstract so it is not
     * instantiated. The short-named checks expect a non-null product, while the store-screen names
     * further down add the null test.
     */
    public static abstract class ProductHelper {
        // Owned (buyable 1) and subscribed (buyable 7), the pair that PurchaseViewModel counts
        // as licensed.
        public static boolean isOwned(Product product) {
            return isBuyType1(product);
        }

        public static boolean isSubscribed(Product product) {
            return isBuyType7(product);
        }

        /**
         * Each buyable check compares getBuyable() with its codes; each code from 1 to 7 matches
         * exactly one of isBuyType1, 3, 6, 7 and 245, and other codes match none.
         */
        public static boolean isBuyType1(Product product) {
            return product.getBuyable() == 1;
        }

        public static boolean isBuyType7(Product product) {
            return product.getBuyable() == 7;
        }

        public static boolean isBuyType3(Product product) {
            return product.getBuyable() == 3;
        }

        public static boolean isBuyType6(Product product) {
            return product.getBuyable() == 6;
        }

        public static boolean isBuyType245(Product product) {
            int buyable = product.getBuyable();
            return buyable == 2 || buyable == 4 || buyable == 5;
        }

        public static String formatDate(long updateTime2) {
            // Delegates to FormatUtils.formatDateGmt; formatUpdateDate passes getUpdateTime, the
            // UpdateTimeEpoch value.
            return FormatUtils.formatDateGmt(updateTime2);

        }

        public static String formatUpdateDate(Product product) {
            return ProductHelper.formatDate(product.getUpdateTime());

        }

        public static boolean isTypeGroup1(Product product) {
            return product.getType() == 1 || product.getType() == 2
                    || product.getType() == 5;
        }

        public static boolean isType10(Product product) {
            return product.getType() == 10;

        }


        /**
         * Leaves out 12 despite the range in its name; 12 is checked by isType12 alone.
         */
        public static boolean isType11to15(Product product) {
            return product.getType() == 11 || product.getType() == 13
                    || product.getType() == 14 || product.getType() == 15;

        }

        public static boolean isType6or7(Product product) {
            return product.getType() == 6 || product.getType() == 7;

        }

        public static boolean isAnyType(Product product) {
            // Type 10 is included, so isServiceType is also true for a product that isHidden
            // reports.
            return isType3or4(product) || isType8or9(product)
                    || isType10(product) || isType11to15(product);

        }

        public static boolean isType3or4(Product product) {
            return product.getType() == 3 || product.getType() == 4;

        }

        public static boolean isType12(Product product) {
            return product.getType() == 12;

        }

        /**
         * The url argument is looked up as a package name; NameNotFoundException means not
         * installed, and any other exception propagates.
         */
        public static boolean isAppInstalled(Context context, String url) {
            try {
                context.getPackageManager().getPackageInfo(url,
                        PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }

        }


        public static boolean hasPlanName(Product product) {
            return AppUtils.isValidText(product.getPlusName());
        }

        public static boolean isSubscriptionProduct(Product product) {
            return product.isSubscriptionType();
        }

        /** A subscription whose limit time (epoch seconds) has not passed yet. */
        public static boolean isActiveSubscription(Product product) {
            // Example: limitTime 0, as when LimitTimeEpoch is missing, gives 0 > now, which is
            // false, so such a subscription is never active.
            return product.isSubscriptionType() && product.getLimitTime() * 1000L > System.currentTimeMillis();
        }

        public static boolean isType8or9(Product product) {
            return product.getType() == 8 || product.getType() == 9;

        }

        // The store screens' names for the checks above. A null product matches none of them, so
        // nothing counts as bought, or as buyable, without the server's product data.

        /** Bought: buyable 1, the owned state that PurchaseViewModel counts as licensed. */
        public static boolean isPurchased(Product product) {
            return product != null && isOwned(product);
        }

        /** Buyable 3: the buy button is enabled and the price offer shows. */
        public static boolean canPurchase(Product product) {
            return product != null && isBuyType3(product);
        }

        /** Buyable 2, 4 and 5: not for sale to this user (granted, coupon or limited message). */
        public static boolean isUnavailable(Product product) {
            return product != null && isBuyType245(product);
        }

        /** Buyable 6: blocked by an older plus service, next to 7 (subscribed). */
        public static boolean hasOlderSubscription(Product product) {
            return product != null && isBuyType6(product);
        }

        /** Store apps (types 1, 2 and 5): installed or opened by package name. */
        public static boolean isPlusStore(Product product) {
            return product != null && isTypeGroup1(product);
        }

        /** One-time purchases (types 6 and 7). */
        public static boolean isPurchaseType(Product product) {
            return product != null && isType6or7(product);
        }

        /** The plus subscription (type 12), which isSubscriptionType leaves out. */
        public static boolean isSubscribeType(Product product) {
            return product != null && isType12(product);
        }

        /** Services and subscriptions (isAnyType's 3, 4, 8 to 11 and 13 to 15). */
        public static boolean isServiceType(Product product) {
            return product != null && isAnyType(product);
        }

        /** Bundles (types 11, 13, 14 and 15) are named by mode name, not plan name. */
        public static boolean isBundle(Product product) {
            return product != null && isType11to15(product);
        }

        /** Type 10 is kept out of the store and service lists. */
        public static boolean isHidden(Product product) {
            return product != null && isType10(product);
        }

        /** Store apps with a product page can be reported; the report link opens that page. */
        public static boolean canReport(Product product) {
            // isPlusStore runs first, so a null product returns false before getProductUrl could
            // be called.
            return isPlusStore(product) && AppUtils.isValidText(product.getProductUrl());
        }

        /** The product's count (the server's "ntnum"), 0 without a product. */
        public static long getCount(Product product) {
            // Reads the private field directly, which a nested class may do.
            return product == null ? 0 : product.ntNum;
        }
    }

}
