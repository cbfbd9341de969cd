package app.selrofen;

import android.content.Context;

import app.util.FileUtils;
import app.util.MapPathManager;

/**
 * File path resolution for voice recognition (VR) data files.
 */
public final class VrFilePaths {

    /**
     * A single shared instance, though every method is static.
     */
    public static final VrFilePaths INSTANCE = new VrFilePaths();

    private static final String VR_MAP_FILE_FOLDER = "VR";
    private static final String VR_FILE_TURN_BY_TURN_BIN = "TurnWavFile.bin";

    private VrFilePaths() {}

    /** Returns the VR folder path under the map directory. */
    public static String getVrFolder(Context context) {
        return FileUtils.buildDirPath(
                MapPathManager.getMapDirPath(context),
                VR_MAP_FILE_FOLDER
        );
    }

    /** Returns the full path to the turn-by-turn binary file. */
    public static String getTurnByTurnFile(Context context) {
        String vrFolderPath = getVrFolder(context);
        return FileUtils.buildFilePath(vrFolderPath, VR_FILE_TURN_BY_TURN_BIN);
    }
}
