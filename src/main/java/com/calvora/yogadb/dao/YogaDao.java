package com.calvora.yogadb.dao;

import com.calvora.yogadb.model.PoseItem;
import com.calvora.yogadb.model.ProgramSummary;
import com.calvora.yogadb.model.SessionSettings;
import com.calvora.yogadb.model.YogaClass;
import com.calvora.yogadb.model.YogaProgram;

import java.util.List;

/**
 * Read-only lookups of classes (YogaClass), programs, pose summaries and block poses. Most are
 * keyed by numeric id, and one class lookup is by video file name.
 */
public interface YogaDao
{
    YogaClass getClassById(int classId);
    YogaClass getClassByVideoFileName(String videoFileName);

    YogaProgram getProgram(int programId);
    ProgramSummary getPoseSummary(int poseId);
    List<YogaClass> getAllClasses();

    List<YogaClass> getClassesByList(List<YogaClass> classes);

    List<YogaProgram> getAllPrograms();
    List<PoseItem> getClassPoses(int classId);

    List<ProgramSummary> getAllPoseSummaries();
    List<YogaClass> getClassesByProgram(int programId);
    List<SessionSettings> getBlockPoses(int blockId);
}
