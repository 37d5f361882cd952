package com.ixtavio.mobad.model.data;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad SDK's data model of one ad: its materials. */
public class AdItemData {
    private final List<MaterialData> materialDataList = new ArrayList<MaterialData>();

    public List<MaterialData> getMaterialDataList() {
        return materialDataList;
    }
}
