/*
 * Holds one contact with a name, phone and address lists, a distance string, an id and an angle,
 * plus flags for showing the list number and the phone number. Indexed getters return an empty
 * string instead of failing when the list is missing or the index is past its end.
 */
package com.tortafen.model;

import java.util.ArrayList;

/**
 * Data structure for Contacts
 */
public class ContactItem {

    boolean bShowListNumber = true;
    boolean bShowPhoneNumber = true;

    public boolean isShowPhoneNumber() {
        return bShowPhoneNumber;
    }

    /**
     * Nothing sets this flag back to true once cleared.
     */
    public void notToShowPhoneNumber() {
        bShowPhoneNumber = false;
    }

    private String mName;
    private final ArrayList<String> m_address;
    private final ArrayList<String> m_phone;
    private String m_distant;
    private final long mContactId;
    private short m_angle;

    /**
     * Both lists must be non-null since their size is read; an empty list is stored as null, and a
     * null name or distance becomes "".
     */
    public ContactItem(String name, ArrayList<String> contactPhoneList, ArrayList<String> contactAddrList, String distance, long id) {
        mName = (name == null) ? "" : name;
        m_address = (contactAddrList.size() == 0) ? null : contactAddrList;
        m_phone = (contactPhoneList.size() == 0) ? null : contactPhoneList;
        m_distant = (distance == null) ? "" : distance;
        mContactId = id;
    }

    /**
     * Unlike the other constructor, this one keeps empty lists, so getAddressList and getPhoneList
     * return empty lists here rather than null.
     */
    public ContactItem() {
        mName = "";
        m_address = new ArrayList<String>();
        m_phone = new ArrayList<String>();
        m_distant = "";
        mContactId = 0;
        m_angle = 0;
    }

    public String getAddress(int idx) {
        // For a list of two and idx 2, size 2 is less than 3, so "" is returned.
        if (m_address != null && m_address.size() >= idx + 1) {
            return m_address.get(idx);
        } else {
            return "";
        }
    }

    public ArrayList<String> getAddressList() {
        return m_address;
    }

    public short getAngle() {
        return m_angle;
    }

    public String getDistant() {
        return m_distant;
    }

    public long getId() {
        return mContactId;
    }

    public String getName() {
        return mName;
    }

    public String getPhone(int idx) {
        if (m_phone != null && m_phone.size() >= idx + 1) {
            return m_phone.get(idx);
        } else {
            return "";
        }
    }

    public ArrayList<String> getPhoneList() {
        return m_phone;
    }

    public boolean isShowListNumber() {
        return bShowListNumber;
    }

    public void setAngle(short angle) {
        m_angle = angle;
    }

    public void setDistant(String distant) {
        m_distant = distant;
    }

    /**
     * setName and setDistant store values as given, without the null-to-empty replacement the
     * constructors apply.
     */
    public void setName(String name) {
        mName = name;
    }

    public void showListNumber() {
        bShowListNumber = true;
    }
}
