/*
 * Implements VrSettingsRepository over the private vr_Settings preferences and a contact database.
 * The key vr_enable holds a VrSwitchMode code; getSpeed, isEnabled and isVrOn read it, and
 * setVoiceVolume writes it. The key wake_sens is read by getVolume and written by setSpeed.
 * saveVoiceList rebuilds the contact table from a ContactInfo list.
 */
package app.navi.repository;

import android.content.Context;

import com.tortafen.service.helper.VrSettingsRepository;
import com.tortafen.utility.device.DeviceChecker;

import java.util.HashSet;
import java.util.List;

import app.favorite.ContactDbHelper;
import app.selrofen.RadioStationParser;
import app.selrofen.VrPreferences;
import kotlin.text.StringsKt;

/** Default {@link VrSettingsRepository} persisting to VR preferences. */
public final class VrSettingsStore implements VrSettingsRepository {
    @Override public int getVolume(Context ctx) {
        // Defaults to 30 when the key is absent.
        return ctx.getSharedPreferences("vr_Settings", Context.MODE_PRIVATE)
                .getInt("wake_sens", 30);
    }
    @Override public int getSpeed(Context ctx) {
        // The default 2 is VR_SWITCH_ON's code, so unset preferences count as enabled, and as on
        // unless the chipset is restricted.
        return ctx.getSharedPreferences("vr_Settings", Context.MODE_PRIVATE)
                .getInt("vr_enable", 2);
    }

    @Override public void saveVoiceList(Context context, List<?> list) {
        HashSet<String> names = new HashSet<String>();
        ContactDbHelper helper = new ContactDbHelper(context);
        // The table is wiped before inserting, so the list fully replaces stored contacts;
        // duplicate entries each get a row, while the name set keeps one copy of each raw,
        // unstripped name.
        helper.clear();
        // Unchecked cast: an element that is not a ContactInfo throws ClassCastException partway
        // through, after the table has already been cleared.
        for (ContactInfo info : (List<ContactInfo>) list) {
            ContactDbHelper.ContactEntry entry = new ContactDbHelper.ContactEntry();
            entry.setName(stripPunctuation(info.nameValue()));
            entry.setNumber(info.numberValue());
            helper.insertContact(entry);
            names.add(info.nameValue());
        }
        VrPreferences.saveContactInfoList(context, names);
    }
    // Removes dashes, spaces and commas from a contact name.
    private static String stripPunctuation(String s) {
        // Applies case-sensitive replacements in turn, so "Ann-Lee, Jr" becomes "AnnLeeJr".
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(s, "-", "", false), " ", "", false),
                ",", "", false);
    }

    @Override public void setVoiceVolume(Context ctx, int v/* getSpeed's "vr_enable" */) {
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        ctx.getSharedPreferences("vr_Settings", Context.MODE_PRIVATE).edit().putInt("vr_enable", v).apply();
    }

    @Override public void setSpeed(Context ctx, int wakeSens/* getVolume's "wake_sens" */) {
        ctx.getSharedPreferences("vr_Settings", Context.MODE_PRIVATE).edit().putInt("wake_sens", wakeSens).apply();
    }

    @Override public boolean isEnabled(Context ctx) {
        int v = getSpeed(ctx);
        // True for codes 2 (on) and 3 (click); off, wake-up-only and any other stored value count
        // as disabled.
        return v == VrSwitchMode.VR_SWITCH_ON.getCode()
                || v == VrSwitchMode.VR_SWITCH_CLICK.getCode();
    }

    @Override public boolean isVrOn(Context ctx) {
        // Always off on restricted devices; otherwise off only in click mode.
        return !DeviceChecker.INSTANCE.getChipsetChecker().isRestricted(ctx)
                && getSpeed(ctx) != VrSwitchMode.VR_SWITCH_CLICK.getCode();
    }

    @Override public void resetSettings(Context context) {
        RadioStationParser.saveFromJson(context,
                RadioStationParser.readAssetText(context, "radio_station.json"));
    }
}
