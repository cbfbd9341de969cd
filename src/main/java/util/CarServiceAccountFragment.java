package util;

/** Card brand from a credit-card number's leading digits. */
public final class CarServiceAccountFragment {

    private CarServiceAccountFragment() {}

    /** 0 Visa, 1 MasterCard, 2 JCB, -1 anything else (or no number). */
    public static int getCardType(String cardNumber) {
        if (cardNumber == null || !cardNumber.matches("\\d{4,}.*")) return -1;
        int two = Integer.parseInt(cardNumber.substring(0, 2));
        int four = Integer.parseInt(cardNumber.substring(0, 4));
        if (cardNumber.charAt(0) == '4') return 0;
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) return 1;
        if (four >= 3528 && four <= 3589) return 2;
        return -1;
    }
}
