/*
 * Turns voice-recognition requests into head-unit actions: 360 camera views, FM and AM radio
 * tuning and seeking, mute and volume, Bluetooth dialing and contact sync, and launching the
 * voice-search or home screen. Most public methods pick a backend at call time. Devices whose
 * model contains "trinket" get broadcast intents. Chipsets reporting usesCarDeviceApi go through
 * the RadioBroadcaster. Other devices use the speech library's singleton controllers or the engine
 * AIDL. The only mutable state is radioMuted, which refreshMuteState, runOnReady, setSound and
 * setVibrate read or write, and runOnReady connects TsSpeechManager when needed before invoking
 * its callback.
 */
package app.navi.repository;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import contact.BtContact;

import app.favorite.ContactDbHelper;

import app.radio.RadioBroadcaster;

import app.voice.AddressTools;

import app.selrofen.RadioStationParser;

import com.tortafen.service.NaviKingA5i3DPlusEngineAidl;
import com.tortafen.service.helper.VrToSystemRepository;
import com.tortafen.utility.device.DeviceChecker;
import com.ts.tsspeechlib.TsSpeechManager;
import com.ts.tsspeechlib.bt.BtController;
import com.ts.tsspeechlib.bt.ITsSpeechBtListener;
import com.ts.tsspeechlib.function.SpeechFunctionController;
import com.ts.tsspeechlib.radio.RadioController;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class VrToSystemHandler implements VrToSystemRepository {

    public static final Companion Companion = new Companion();
    public static final int MAX_VOLUME_LEVEL = 8;
    private final NaviKingA5i3DPlusEngineAidl engineAidl;
    private final RadioBroadcaster carDevice = new RadioBroadcaster();
    /**
     * Records whether the radio is muted. setSound only sends an unmute while this is true, and
     * setVibrate only acts while it is false. It is refreshed by refreshMuteState and by the
     * connection callback, so its value can lag until that callback runs.
     */
    private boolean radioMuted;

    public VrToSystemHandler(NaviKingA5i3DPlusEngineAidl aidl) {
        this.engineAidl = aidl;
    }

    /**
     * Connection callback used by refreshMuteState. When the connection fails (connected is
     * false), radioMuted keeps its previous value.
     */
    private static final void applyMuteState(VrToSystemHandler handler, Context context, boolean connected) {
        if (connected) {
            handler.radioMuted = handler.isRadioMuted(context);
        }
    }

    /**
     * Connection callback used by runOnReady. onReady runs only after a successful connection, so
     * a failed connect leaves the caller never notified.
     */
    private static final void applyMuteAndNotify(VrToSystemHandler handler, Context context, Function0 onReady, boolean connected) {
        if (connected) {
            handler.refreshMuteState(context);
            onReady.invoke();
        }
    }

    /**
     * Radio power-off broadcast for trinket devices. It shares the adapter action and key_type
     * 1050 with the other trinket radio commands, and only openUrl's radio label reaches it.
     */
    private final void closeRadio(Context context) {
        Intent intent = new Intent("com.txznet.adapter.send");
        intent.putExtra("key_type", 1050);
        intent.putExtra("action", "radio.close");
        context.sendBroadcast(intent);
    }

    // Reads an int column from the status provider, falling back to defaultValue.
    private final int queryStatusValue(String baseUri, ContentResolver contentResolver, String name, int defaultValue, int columnIndex) {
        // The URI is baseUri + "/" + name and only the first row is read. A null cursor or an
        // empty result returns defaultValue, and a non-null cursor is always closed before
        // returning.
        Cursor query = contentResolver.query(Uri.parse(baseUri + '/' + name), null, null, null, null);
        int value = defaultValue;
        if (query != null) {
            if (query.moveToNext()) {
                value = query.getInt(columnIndex);
            }
            query.close();
        }
        return value;
    }

    /**
     * Case-sensitive substring test on Build.MODEL, because contains is called with ignoreCase
     * false, so a model reporting "ff_866x" does not match.
     */
    private final boolean isFf866xDevice() {
        String MODEL = Build.MODEL;
        return StringsKt.contains(MODEL, "FF_866X", false);
    }

    /**
     * Also case-sensitive. Most dispatch methods test this before usesCarDeviceApi, but
     * isRadioMuted and setMute test the car API first.
     */
    private final boolean isTrinketDevice() {
        String MODEL = Build.MODEL;
        return StringsKt.contains(MODEL, "trinket", false);
    }

    /**
     * Backend order is car-device API, then trinket status provider, then the speech library. A
     * trinket device whose chipset uses the car API therefore reads its mute state from the
     * RadioBroadcaster.
     */
    private final boolean isRadioMuted(Context context) {
        if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
            return this.carDevice.isMuted(context);
        }
        if (isTrinketDevice()) {
            ContentResolver contentResolver = context.getContentResolver();
            // Reads column 1 of the SYS_MUTE_MASK row and tests bit 16. A stored value of 18 gives
            // 18 & 16 = 16, so muted; a value of 15 gives 0, so not muted. A missing row falls
            // back to 0, which means not muted.
            return (queryStatusValue("content://com.carocean.status.provider/sys", contentResolver, "SYS_MUTE_MASK", 0, 1) & 16) != 0;
        }
        return SpeechFunctionController.getInstance().isMuted();
    }

    /**
     * Broadcasts the enabled flag as a boolean extra; setAutoStart is the only caller.
     */
    private final void callGoogleAssistant(Context context, boolean enabled) {
        Intent intent = new Intent();
        intent.setAction("naviking_call_google_assistant");
        intent.putExtra("naviking_call_google_assistant_flag", enabled);
        context.sendBroadcast(intent);
    }

    /**
     * Non-trinket, non-car-API 360 backend. Its command numbers differ from the look-around
     * broadcast below, so each side must use the numbers chosen in dispatchViewCommand.
     */
    private final void send360Command(Context context, int command) {
        Intent intent = new Intent("com.ldfy.car360ctrl.action");
        intent.putExtra("car360cmd", command);
        context.sendBroadcast(intent);
    }

    /**
     * Trinket 360 backend; it uses the same extra key as send360Command with its own command
     * numbering.
     */
    private final void sendLookAround360Command(Context context, int command) {
        Intent intent = new Intent("com.percherry.roundadas.LOOK_AROUND_360_SPEECH");
        intent.putExtra("car360cmd", command);
        context.sendBroadcast(intent);
    }

    /**
     * The backend order here is car API, then FF_866X, then engine AIDL. A trinket device without
     * the car API is therefore muted through the engine AIDL while isRadioMuted reads its state
     * from the status provider.
     */
    private final void setMute(Context context, boolean muted) {
        if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
            this.carDevice.sendMute(context, muted);
        } else if (isFf866xDevice()) {
            if (muted) {
                SpeechFunctionController.getInstance().mute();
            } else {
                SpeechFunctionController.getInstance().unmute();
            }
        } else {
            this.engineAidl.setMuted(muted);
        }
    }

    /**
     * The frequency text is forwarded unchanged under the "fm" or "am" extra. The string
     * concatenation turns a null frequency into the text "null" rather than failing.
     */
    private final void sendRadioBand(Context context, boolean fm, String frequency) {
        Intent intent = new Intent("com.txznet.adapter.send");
        intent.putExtra("key_type", 1050);
        if (fm) {
            intent.putExtra("action", "radio.fm.to");
            intent.putExtra("fm", "" + frequency);
        } else {
            intent.putExtra("action", "radio.am.to");
            intent.putExtra("am", "" + frequency);
        }
        context.sendBroadcast(intent);
    }

    /**
     * Takes a DoorSide ordinal rather than the enum, so an int matching no side does nothing. The
     * car-device backend receives the enum itself, while the two broadcast backends get per-side
     * numbers that differ. For example, LEFT sends 53 to the look-around receiver but 52 to
     * car360ctrl, and CLOSE sends 66 versus 51.
     */
    private final void dispatchViewCommand(Context context, int view) {
        DoorSide openSide = DoorSide.OPEN;
        if (view == openSide.ordinal()) {
            if (isTrinketDevice()) {
                sendLookAround360Command(context, 50);
                return;
            } else if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
                this.carDevice.sendView360Mode(context, openSide);
                return;
            } else {
                send360Command(context, 50);
                return;
            }
        }
        DoorSide closeSide = DoorSide.CLOSE;
        if (view == closeSide.ordinal()) {
            if (isTrinketDevice()) {
                sendLookAround360Command(context, 66);
                return;
            } else if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
                this.carDevice.sendView360Mode(context, closeSide);
                return;
            } else {
                send360Command(context, 51);
                return;
            }
        }
        DoorSide frontSide = DoorSide.FRONT;
        if (view == frontSide.ordinal()) {
            if (isTrinketDevice()) {
                sendLookAround360Command(context, 51);
                return;
            } else if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
                this.carDevice.sendView360Mode(context, frontSide);
                return;
            } else {
                send360Command(context, 54);
                return;
            }
        }
        DoorSide rearSide = DoorSide.REAR;
        if (view == rearSide.ordinal()) {
            if (isTrinketDevice()) {
                sendLookAround360Command(context, 52);
                return;
            } else if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
                this.carDevice.sendView360Mode(context, rearSide);
                return;
            } else {
                send360Command(context, 55);
                return;
            }
        }
        DoorSide leftSide = DoorSide.LEFT;
        if (view == leftSide.ordinal()) {
            if (isTrinketDevice()) {
                sendLookAround360Command(context, 53);
                return;
            } else if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
                this.carDevice.sendView360Mode(context, leftSide);
                return;
            } else {
                send360Command(context, 52);
                return;
            }
        }
        // Last case, so no return is needed after each branch.
        DoorSide rightSide = DoorSide.RIGHT;
        if (view == rightSide.ordinal()) {
            if (isTrinketDevice()) {
                sendLookAround360Command(context, 54);
            } else if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
                this.carDevice.sendView360Mode(context, rightSide);
            } else {
                send360Command(context, 53);
            }
        }
    }

    /**
     * On trinket devices the band-switch broadcast carries no frequency, unlike sendRadioBand.
     * Every other device, including car-API chipsets, switches through RadioController because
     * this method has no car-device branch.
     */
    private final void switchRadioBand(Context context, boolean fm) {
        if (isTrinketDevice()) {
            Intent intent = new Intent("com.txznet.adapter.send");
            intent.putExtra("key_type", 1050);
            if (fm) {
                intent.putExtra("action", "radio.fm.to");
            } else {
                intent.putExtra("action", "radio.am.to");
            }
            context.sendBroadcast(intent);
            return;
        }
        if (fm) {
            RadioController.getInstance().switchToFm();
        } else {
            RadioController.getInstance().switchToAm();
        }
    }

    /**
     * previous=true seeks backward. release passes true and startService passes false.
     */
    private final void seekChannel(Context context, boolean previous) {
        if (isTrinketDevice()) {
            sendSeek(context, previous);
        } else if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
            this.carDevice.sendRadioSearch(context, previous);
        } else if (previous) {
            RadioController.getInstance().seekPrevious();
        } else {
            RadioController.getInstance().seekNext();
        }
    }

    /**
     * up=true steps the frequency up. clearData passes true and stopService passes false.
     */
    private final void tuneFrequency(Context context, boolean up) {
        if (isTrinketDevice()) {
            sendTune(context, up);
        } else if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
            this.carDevice.sendTurnStation(context, up);
        } else if (up) {
            RadioController.getInstance().tuneUp();
        } else {
            RadioController.getInstance().tuneDown();
        }
    }

    /**
     * Trinket form of seekChannel.
     */
    private final void sendSeek(Context context, boolean previous) {
        Intent intent = new Intent("com.txznet.adapter.send");
        intent.putExtra("key_type", 1050);
        if (previous) {
            intent.putExtra("action", "radio.prev");
        } else {
            intent.putExtra("action", "radio.next");
        }
        context.sendBroadcast(intent);
    }

    /**
     * Trinket form of tuneFrequency.
     */
    private final void sendTune(Context context, boolean up) {
        Intent intent = new Intent("com.txznet.adapter.send");
        intent.putExtra("key_type", 1050);
        if (up) {
            intent.putExtra("action", "radio.up");
        } else {
            intent.putExtra("action", "radio.down");
        }
        context.sendBroadcast(intent);
    }

    /**
     * Always false on trinket devices, so getVoiceInfo answers Listening there without dialing.
     * The speech-library path counts any connection state above zero as connected.
     */
    public boolean isBluetoothConnected(Context context) {
        if (isTrinketDevice()) {
            return false;
        }
        if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
            return this.carDevice.isBluetoothOn(context);
        }
        return BtController.getInstance().getConnectionState() > 0;
    }

    /**
     * The number is forwarded as given with no validation. On trinket devices the call goes out as
     * an adapter broadcast with key_type 1040.
     */
    public void callNumber(Context context, String number) {
        if (isTrinketDevice()) {
            Intent intent = new Intent("com.txznet.adapter.send");
            intent.putExtra("key_type", 1040);
            intent.putExtra("action", "bluetooth.call");
            intent.putExtra("number", number);
            context.sendBroadcast(intent);
        } else if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
            this.carDevice.dialNumber(context, number);
        } else {
            BtController.getInstance().dial(number);
        }
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void clearData(Context context) {
        tuneFrequency(context, true);
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void bindCallback(Context context, WakeUpCommand wakeUpCommand) {
        // Each 360 phrase maps to one DoorSide. HI_XIAOJIN and NONE fall to default and do
        // nothing.
        switch (wakeUpCommand) {
            case OPEN_360:
                dispatchViewCommand(context, DoorSide.OPEN.ordinal());
                return;
            case CLOSE_360:
                dispatchViewCommand(context, DoorSide.CLOSE.ordinal());
                return;
            case OPEN_360_LEFT:
                dispatchViewCommand(context, DoorSide.LEFT.ordinal());
                return;
            case OPEN_360_RIGHT:
                dispatchViewCommand(context, DoorSide.RIGHT.ordinal());
                return;
            case OPEN_360_FRONT:
                dispatchViewCommand(context, DoorSide.FRONT.ordinal());
                return;
            case OPEN_360_BACK:
                dispatchViewCommand(context, DoorSide.REAR.ordinal());
                return;
            case OK_GOOGLE_1:
            case OK_GOOGLE_2:
            case OK_GOOGLE_3:
                // All three OK Google variants open the voice-search activity. Any exception, such
                // as ActivityNotFoundException when that activity is absent, is printed and
                // swallowed, so the caller sees no failure.
                try {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.setComponent(new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity"));
                    intent.setFlags(268435456);
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public String getPackageValue(Context context, String cmd, String location) {
        // Delegates entirely to RadioStationParser and returns its result unchanged.
        String lookupChannelValue = RadioStationParser.lookupChannelValue(context, cmd, location);
        return lookupChannelValue;
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public SessionState getVoiceInfo(Context context, String number) {
        if (!isBluetoothConnected(context)) {
            return SessionState.Listening.INSTANCE;
        }
        if (!AddressTools.INSTANCE.isValidPhoneNumber(number)) {
            // Only the first search result is considered; later matches are ignored even when the
            // first has no number.
            ArrayList<ContactDbHelper.ContactEntry> searchByName = new ContactDbHelper(context).searchByName(number);
            if (!searchByName.isEmpty()) {
                boolean hasNumber = true;
                if (searchByName.get(0).getNumber().length() <= 0) {
                    hasNumber = false;
                }
                if (hasNumber) {
                    callNumber(context, searchByName.get(0).getNumber());
                    return SessionState.Finished.INSTANCE;
                }
                return SessionState.Idle.INSTANCE;
            }
            return SessionState.Processing.INSTANCE;
        }
        callNumber(context, number);
        return SessionState.Finished.INSTANCE;
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void registerListener(Context context, final Function1 onChange) {
        // The car-device path invokes onChange once, immediately, with the fetched phone book. The
        // FF_866X path invokes it on each later contact-list change. On other devices nothing is
        // registered and onChange is never called.
        if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
            onChange.invoke(this.carDevice.fetchPhoneBook(context));
        } else if (isFf866xDevice()) {
            TsSpeechManager.getInstance().setBtListener(new ITsSpeechBtListener.Stub() {
                @Override
                public void onContactListChanged(List list) {
                    // Empty lists are dropped, so this listener never passes an empty contact list
                    // to onChange.
                    if (list.isEmpty()) {
                        return;
                    }
                    ArrayList contacts = new ArrayList();
                    for (BtContact contact : (List<BtContact>) list) {
                        String name = contact.getName();
                        String num = contact.getNum();
                        contacts.add(new ContactInfo(name, num));
                    }
                    onChange.invoke(contacts);
                }

                @Override
                public void onBtStateChanged(int state) {
                }

                @Override
                public void onCallStatusChanged(int status, String number) {
                }
            });
        }
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void sendBroadcast(Context context, String channel) {
        // Worked example: "98.5" parses to 98.5 and is scaled to 9850.0, then cast to 9850.
        // Unparsable text leaves 0 and prints the stack trace, yet the tune is still sent with 0.
        // The trinket path ignores the parsed value and sends the raw channel text.
        double frequency = 0.0d;
        try {
            frequency = Double.parseDouble(channel);
            // The FM frequency is passed on scaled by 100
            if (frequency > 0.0d) {
                frequency = 100.0d * frequency;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (isTrinketDevice()) {
            switchRadioBand(context, true);
            sendRadioBand(context, true, channel);
        } else if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
            this.carDevice.tuneRadio(context, true, (int) frequency);
        } else {
            // On this path the frequency is set before switching to FM, whereas the trinket path
            // switches band first.
            RadioController.getInstance().setFmFrequency((int) frequency);
            switchRadioBand(context, true);
        }
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void release(Context context) {
        seekChannel(context, true);
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void restart(Context context) {
        if (isTrinketDevice()) {
            Intent intent = new Intent("com.txznet.adapter.send");
            intent.putExtra("key_type", 1050);
            intent.putExtra("action", "radio.open");
            context.sendBroadcast(intent);
        } else if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
            this.carDevice.sendRadioPower(context, true);
        } else {
            RadioController.getInstance().open();
        }
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void runOnReady(Context context, final Function0 onReady) {
        DeviceChecker deviceChecker = DeviceChecker.INSTANCE;
        if (deviceChecker.getChipsetChecker().skipsSpeechServiceInit() || deviceChecker.getChipsetChecker().usesCarDeviceApi()) {
            refreshMuteState(context);
            onReady.invoke();
        } else if (TsSpeechManager.getInstance().isConnected()) {
            refreshMuteState(context);
            onReady.invoke();
        } else {
            final VrToSystemHandler vrToSystemHandler = this;
            TsSpeechManager.getInstance().connect(context, connected -> applyMuteAndNotify(vrToSystemHandler, context, onReady, connected));
        }
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void setAutoStart(Context context, boolean enabled) {
        DeviceChecker deviceChecker = DeviceChecker.INSTANCE;
        if (deviceChecker.getChipsetChecker().handlesGoogleAssistant(context)) {
            callGoogleAssistant(context, enabled);
        } else if (deviceChecker.getChipsetChecker().usesCarDeviceApi()) {
            if (enabled) {
                this.carDevice.setArmVolumeState(context, true, false);
                this.carDevice.setArmVolumeState(context, false, true);
            } else {
                this.carDevice.setArmVolumeState(context, false, false);
                this.carDevice.setArmVolumeState(context, true, true);
            }
        }
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void setDefaultVoice(Context context, String channel) {
        double frequency;
        try {
            frequency = Double.parseDouble(channel);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            frequency = 0.0d;
        }
        if (isTrinketDevice()) {
            switchRadioBand(context, false);
            sendRadioBand(context, false, channel);
        } else if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
            this.carDevice.tuneRadio(context, false, (int) frequency);
        } else {
            // Unlike the FM path, the band is switched before the frequency is set here.
            switchRadioBand(context, false);
            RadioController.getInstance().setFrequency(4, (int) frequency);
        }
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void setSound(Context context, boolean mute) {
        if (!mute) {
            if (this.radioMuted) {
                setMute(context, false);
                this.radioMuted = false;
                return;
            }
            return;
        }
        boolean isRadioMuted = isRadioMuted(context);
        this.radioMuted = isRadioMuted;
        if (isRadioMuted) {
            return;
        }
        setMute(context, true);
        this.radioMuted = true;
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void setVibrate(Context context, boolean mute) {
        if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
            return;
        }
        if (mute) {
            if (!this.radioMuted) {
                setMute(context, true);
            }
        } else if (!this.radioMuted) {
            setMute(context, false);
        }
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void setWakeLock(Context context, boolean up) {
        if (isTrinketDevice()) {
            Intent intent = new Intent("com.txznet.adapter.send");
            intent.putExtra("key_type", 1030);
            if (up) {
                intent.putExtra("action", "volume.up");
            } else {
                intent.putExtra("action", "volume.down");
            }
            context.sendBroadcast(intent);
        } else if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
            this.carDevice.sendVolumeKey(context, up);
        } else if (up) {
            SpeechFunctionController.getInstance().volumeUp();
        } else {
            SpeechFunctionController.getInstance().volumeDown();
        }
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void showNotification(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void startService(Context context) {
        seekChannel(context, false);
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void stopService(Context context) {
        tuneFrequency(context, false);
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public void openUrl(Context context, String deviceName) {
        switch (deviceName) {
            case "前視":
                dispatchViewCommand(context, DoorSide.CLOSE.ordinal());
                break;
            case "右視":
                dispatchViewCommand(context, DoorSide.CLOSE.ordinal());
                break;
            case "左視":
                dispatchViewCommand(context, DoorSide.CLOSE.ordinal());
                break;
            case "後視":
                dispatchViewCommand(context, DoorSide.CLOSE.ordinal());
                break;
            case "環景":
                dispatchViewCommand(context, DoorSide.CLOSE.ordinal());
                break;
            case "靜音":
                setSound(context, false);
                break;
            case "收音機":
                if (isTrinketDevice()) {
                    closeRadio(context);
                } else if (DeviceChecker.INSTANCE.getChipsetChecker().usesCarDeviceApi()) {
                    this.carDevice.sendRadioPower(context, false);
                } else {
                    RadioController.getInstance().close();
                }
                break;
            default:
                break;
        }
        showNotification(context);
    }

    @Override // com.tortafen.service.helper.VrToSystemRepository
    public boolean isInstalled(Context context, String name, String info) {
        switch (name) {
            case "前世":
                dispatchViewCommand(context, DoorSide.FRONT.ordinal());
                return true;
            case "前視":
                dispatchViewCommand(context, DoorSide.FRONT.ordinal());
                return true;
            case "又是":
                dispatchViewCommand(context, DoorSide.RIGHT.ordinal());
                return true;
            case "右視":
                dispatchViewCommand(context, DoorSide.RIGHT.ordinal());
                return true;
            case "後事":
                dispatchViewCommand(context, DoorSide.REAR.ordinal());
                return true;
            case "左視":
                dispatchViewCommand(context, DoorSide.LEFT.ordinal());
                return true;
            case "後視":
                dispatchViewCommand(context, DoorSide.REAR.ordinal());
                return true;
            case "環景":
                dispatchViewCommand(context, DoorSide.OPEN.ordinal());
                return true;
            case "祖師":
                dispatchViewCommand(context, DoorSide.LEFT.ordinal());
                return true;
            case "股市":
                dispatchViewCommand(context, DoorSide.LEFT.ordinal());
                return true;
            case "收音機":
                restart(context);
                return true;
            default:
                return false;
        }
    }

    /**
     * The car-API branch reads RadioBroadcaster directly instead of going through isRadioMuted.
     * When a connection is still needed, radioMuted is updated later by the callback and only if
     * the connection succeeds.
     */
    public void refreshMuteState(Context context) {
        DeviceChecker deviceChecker = DeviceChecker.INSTANCE;
        if (deviceChecker.getChipsetChecker().skipsSpeechServiceInit()) {
            this.radioMuted = isRadioMuted(context);
        } else if (deviceChecker.getChipsetChecker().usesCarDeviceApi()) {
            this.radioMuted = this.carDevice.isMuted(context);
        } else if (TsSpeechManager.getInstance().isConnected()) {
            this.radioMuted = isRadioMuted(context);
        } else {
            final VrToSystemHandler vrToSystemHandler = this;
            TsSpeechManager.getInstance().connect(context, connected -> applyMuteState(vrToSystemHandler, context, connected));
        }
    }

    /**
     * Has no members beyond its private constructor.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
