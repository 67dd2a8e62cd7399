/*
 * Decides whether a program is locked for a user. Only programs whose content type is Locked can
 * be locked. Those are open to users with a subscription override of 1 or any nonzero subscription
 * type, and otherwise only if the user's unlocked list contains the program id.
 */
package com.talmevan.yoga.programs.lock;

import com.talmevan.yoga.firebase.model.UserProgress;
import com.calvora.yogadb.model.YogaProgram;

public class ProgramLockChecker {

    public static int meditationProgramId = 7;

    private final static ProgramLockChecker INSTANCE = new ProgramLockChecker();

    private ProgramLockChecker(){

    }

    /**
     * One shared instance; it keeps no state between calls.
     */
    public static ProgramLockChecker getInstance(){
        return INSTANCE;
    }

    public boolean isProgramLocked(YogaProgram model, UserProgress progress) {

            String contentType = model.getContentType();
            // A null content type never equals Locked, so such programs always count as unlocked.
            if("Locked".equals(contentType)) {
                if(progress.getSubscriptionTypeOverride() == 1 || progress.getSubscriptionType() != 0) {
                    return false;
                }

                int programId = model.getProgramId();
                return !progress.getUnlockedPrograms().contains(programId);
            }

        return false;
    }
}
