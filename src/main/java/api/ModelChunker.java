/*
 * Splits a flat list into consecutive pieces of at most 1000 items and wraps each piece in a
 * Model, and both methods run the same loop. For example, 2500 items yield Models of 1000, 1000
 * and 500 items, and an empty list yields an empty result.
 */
package api;

import com.tortafen.sdk.networkInfoCollection.table.Model;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelChunker {

    /**
     * 拆解要上傳的 Model
     */
    public static List toModelChunks(List modelList) {
        List modelChunks = new ArrayList();
        while (modelList.size() != 0) {
            int headStop = modelList.size() > 1000 ? 1000 : modelList.size();
            List modelChunk = modelList.subList(0, headStop);
            // Copying the subList view gives each Model its own list, detached from the caller's
            // list.
            modelChunks.add(new Model(new ArrayList(modelChunk)));
            if (modelList.size() > 1000) {
                modelList = modelList.subList(1000, modelList.size());
            } else {
                // Once the last piece is taken, an empty list ends the loop.
                modelList = new ArrayList();
            }
        }
        return modelChunks;
    }

    /** 拆解要批次上傳的 Model */
    public static List toModelBatches(List modelList) {
        List modelBatches = new ArrayList();
        while (modelList.size() != 0) {
            int headStop = modelList.size() > 1000 ? 1000 : modelList.size();
            List modelChunk = modelList.subList(0, headStop);
            modelBatches.add(new Model(new ArrayList(modelChunk)));
            if (modelList.size() > 1000) {
                modelList = modelList.subList(1000, modelList.size());
            } else {
                modelList = new ArrayList();
            }
        }
        return modelBatches;
    }
}
