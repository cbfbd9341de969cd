/*
 * Holds a search type's name and code. setTypeFromCode maps inputs 0, 1, 3 and 4 to codes 303,
 * 304, 305 and 306, and leaves code unchanged for any other input.
 */
package app.search;

public class SearchType {

    /*
    * properties
    */

    public String name;

    public int code;

    /*
    * public method
    */

    public boolean isType305() {
        return 305 == code;
    }

    public boolean isType303() {
        return 303 == code;
    }

    public boolean isType304() {
        return 304 == code;
    }

    public void setTypeFromCode(int code) {
        if (code == 0) {
            this.code = 303;
        } else if (code == 1) {
            this.code = 304;
        } else if (code == 3) {
            this.code = 305;

        } else if (code == 4) {
            this.code = 306;
        }
    }
}
