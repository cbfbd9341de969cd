/*
 * Lets the user pick which nearby road the engine should switch to. show checks that the engine
 * has near roads and finds at least one, fetches up to six candidates into reused structs, and
 * labels them. Unnamed roads get a fallback label and the current road gets a prefix. It then
 * opens a single-choice dialog, where a tap calls IPC_ChangeRoad with that index and closes. show
 * dismisses any showing dialog first, so at most one is open from this object.
 */
package app.navi.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tortafen.engine.struct.MM_IPC_CAND_INFO;
import com.tortafen.navi.jni.EngineApi;

import app.res.ResourceIds4;

public class RoadCandidateDialog {
    private MM_IPC_CAND_INFO[] candidates;
    private AlertDialog dialog;

    public RoadCandidateDialog() {
        initCandidates();
    }

    private void resetCandidates() {
        // The six structs are reused across calls, so they are reinitialized before the engine
        // fills them again.
        for (int i = 0; i < 6; i++) {
            candidates[i].init();
        }
    }

    private void initCandidates() {
        candidates = new MM_IPC_CAND_INFO[6];
        for (int i = 0; i < 6; i++) {
            candidates[i] = new MM_IPC_CAND_INFO();
        }
    }

    private void showRoadChoice(Context context, String[] array, int n) {
        AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(context);
        alertdialogBuilder.setSingleChoiceItems(array, n, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EngineApi.IPC_ChangeRoad(which);
                dialog.dismiss();
            }
        });
        alertdialogBuilder.setTitle(ResourceIds4.road_choice_title);
        alertdialogBuilder.setNegativeButton(context.getString(ResourceIds4.road_choice_negative), (DialogInterface.OnClickListener) null);
        dialog = alertdialogBuilder.create();
        dialog.show();
    }

    public void dismiss() {
        // Only a dialog that is still showing is dismissed and forgotten. One the user already
        // closed keeps its reference until the next show replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void show(Context context) {
        dismiss();
        if (!EngineApi.IPC_HasNearRoad()) {
            return;
        }
        if (EngineApi.IPC_FindNearRoad() <= 0) {
            return;
        }
        resetCandidates();
        int n = EngineApi.IPC_GetCandidates(candidates, 6);
        // The label array is sized by the engine's returned count, so only the filled structs are
        // read.
        String[] array = new String[n];
        boolean is_curr = false;
        int currentIndex = -1;
        for (int i = 0; i < n; ++i) {
            String roadname = candidates[i].roadname;
            if (roadname == null || roadname.length() == 0) {
                roadname = context.getString(ResourceIds4.unnamed_road);
            }
            array[i] = roadname;
            if (candidates[i].is_curr != 0) {
                currentIndex = i;
                array[currentIndex] = context.getString(ResourceIds4.current_road_prefix) + array[currentIndex];
                is_curr = true;
            }
        }
        int selectedIndex;
        // With no road flagged as current, the first entry is preselected. If several are flagged,
        // each gets the prefix and the last one is preselected.
        if (is_curr) {
            selectedIndex = currentIndex;
        } else {
            selectedIndex = 0;
        }
        showRoadChoice(context, array, selectedIndex);
    }
}
