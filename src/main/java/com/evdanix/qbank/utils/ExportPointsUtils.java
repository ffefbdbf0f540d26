/*
 * Collects and bulk-sets the PDF-export selection flag across a tree of testing points, where each
 * entity may hold a nested list of child points. The traversal methods visit a node and then
 * recurse into its children, so selection changes and id collection reach every depth. Null or
 * empty lists are ignored rather than rejected.
 */
package com.evdanix.qbank.utils;

import com.evdanix.qbank.bean.points.TestingPointsEntity;

import java.util.ArrayList;

public class ExportPointsUtils {


    /**
     * Walks depth-first, appending a node's id before those of its children, each followed by a
     * comma; selected ids 3 then 7 give "3,7,", with the trailing comma kept.
     */
    public static void appendExportIds(StringBuffer exportPoints, ArrayList<TestingPointsEntity> list) {
        if (list != null && list.size() > 0) {
            for (TestingPointsEntity entity : list) {
                if (entity.isExportPdfState()) {
                    exportPoints.append(entity.getId() + ",");
                }
                if (entity.getChildPoints() != null && entity.getChildPoints().size() > 0) {
                    appendExportIds(exportPoints, entity.getChildPoints());
                }
            }
        }
    }

    /**
     * Returns an empty string when the list is null, empty or has nothing selected.
     */
    public static String getExportIds(ArrayList<TestingPointsEntity> list) {
        StringBuffer exportPoints = new StringBuffer();
        appendExportIds(exportPoints, list);
        return exportPoints.toString();
    }

    public static void selectAllForExport(ArrayList<TestingPointsEntity> list) {
        if (list != null && list.size() > 0) {
            for (TestingPointsEntity entity : list) {
                entity.setExportPdfState(true);
                if (entity.getChildPoints() != null && entity.getChildPoints().size() > 0) {
                    selectAllForExport(entity.getChildPoints());
                }
            }
        }
    }

    public static void deselectAllForExport(ArrayList<TestingPointsEntity> list) {
        if (list != null && list.size() > 0) {
            for (TestingPointsEntity entity : list) {
                entity.setExportPdfState(false);
                if (entity.getChildPoints() != null && entity.getChildPoints().size() > 0) {
                    deselectAllForExport(entity.getChildPoints());
                }
            }
        }
    }

    /**
     * Checks only the entities in the given list, not their child points; a null or empty list
     * counts as all selected and returns true.
     */
    public static boolean isAllSelectedForExport(ArrayList<TestingPointsEntity> list) {
        if (list != null && list.size() > 0) {
            for (TestingPointsEntity entity : list) {
                if (!entity.isExportPdfState()) {
                    return false;
                }
            }
        }
        return true;
    }

}
