// Stand-in for the head unit speech SDK's phone contact record (a vendor class that can't be
// had): a name and a number.
package contact;

public class BtContact {
    private final String name;
    private final String num;

    public BtContact(String name, String num) {
        this.name = name;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }
}
