package com.calvora.yogadb.dao;

import com.calvora.yogadb.model.PoseItem;
import com.calvora.yogadb.model.ProgramSummary;
import com.calvora.yogadb.model.SessionSettings;
import com.calvora.yogadb.model.YogaClass;
import com.calvora.yogadb.model.YogaProgram;

import java.util.List;

/**
 * Read-only lookups of poses (YogaClass), programs, screen summaries and sequence settings. Most
 * are keyed by numeric id, and one pose lookup is by name.
 */
public interface YogaDao
{
    YogaClass getPoseById(int classId);
    YogaClass getPoseByName(String name);

    YogaProgram getCategory(int categoryId);
    ProgramSummary getScreen(int screenId);
    List<YogaClass> getAllPoses();

    List<YogaClass> getPosesByList(List<YogaClass> linksForCategory);

    List<YogaProgram> getAllCategories();
    List<PoseItem> getCategoryPoses(int categoryId);

    List<ProgramSummary> getAllScreens();
    List<YogaClass> getPosesByCategory(int categoryId);
    List<SessionSettings> getSequenceItems(int categoryId);
}
