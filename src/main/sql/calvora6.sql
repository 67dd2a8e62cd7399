-- The catalogue database (assets/databases/calvora6.sqlite), made by the build with sqlite3.
-- Made-up rows. CalvoRaDbHelper opens it at version 1. Text sections hold a literal \n where
-- the pose screen breaks a line.
PRAGMA user_version = 1;

CREATE TABLE yoga_bg_music (id INTEGER PRIMARY KEY, name TEXT, screenOrder INTEGER, fileName TEXT);
CREATE TABLE yoga_badge (id INTEGER PRIMARY KEY, badgeName TEXT, badgeType TEXT, description TEXT,
  smallImageUrl TEXT, largeImageUrl TEXT, otherText TEXT, drawableImageName TEXT,
  completedDescription TEXT, screenOrder INTEGER);
CREATE TABLE yoga_class (id INTEGER PRIMARY KEY, name TEXT, duration TEXT, type TEXT, level TEXT,
  posesCount INTEGER, bgImage TEXT, contentType TEXT, audioGuidance TEXT, kriyaPts INTEGER,
  videoFileName TEXT, description TEXT, screenOrder INTEGER);
CREATE TABLE yoga_program (id INTEGER PRIMARY KEY, name TEXT, classCount INTEGER, duration TEXT,
  contentType TEXT, kriyaPts INTEGER, level TEXT, programDetails TEXT, bgImage TEXT, screenOrder INTEGER);
CREATE TABLE yoga_program_class (programId INTEGER, classId INTEGER, classOrder INTEGER);
-- partId is a yoga_pose_map id for a 'Pose' part and a yoga_block blockId for a 'Block' part; the
-- class screen drops a part whose id repeats the one before it, so block ids (101..) differ from pose map ids.
CREATE TABLE yoga_class_pose (classId INTEGER, partId INTEGER, partType TEXT, screenOrder INTEGER, pauseTime INTEGER);
-- No pauseTime column here or in yoga_pose: the block query names its columns unqualified.
CREATE TABLE yoga_pose_map (id INTEGER PRIMARY KEY, videoLink TEXT, speed TEXT, videoDuration TEXT, endPoseId INTEGER);
CREATE TABLE yoga_pose (id INTEGER PRIMARY KEY, poseName TEXT, sanskritName TEXT, otherNames TEXT,
  category TEXT, ability TEXT, imageName TEXT, instructions TEXT, benefits TEXT,
  beginnerVariation TEXT, advancedVariation TEXT, precaution TEXT, isDeleted INTEGER);
-- One row per pose of a block.
CREATE TABLE yoga_block (blockId INTEGER, blockName TEXT, blockDuration TEXT, screenOrder INTEGER, pauseTime INTEGER, poseMapId INTEGER);

INSERT INTO yoga_bg_music VALUES
 (1, 'Morning Rain', 2, 'music_1'),
 (2, 'Calm Waters', 1, 'music_2'),
 (3, 'Forest Wind', 3, 'music_3');

-- BadgeCalculator reads these by position in id order (0 = id 1 ... 13 = id 14).
INSERT INTO yoga_badge VALUES
 (1, 'First Step', 'Milestone', 'Finish your first class.', NULL, NULL, NULL, 'badge_star', 'You finished your first class.', 1),
 (2, 'Five Classes', 'Milestone', 'Finish 5 classes.', NULL, NULL, NULL, 'badge_star', 'You finished 5 classes.', 2),
 (3, 'Ten Classes', 'Milestone', 'Finish 10 classes.', NULL, NULL, NULL, 'badge_star', 'You finished 10 classes.', 3),
 (4, 'Twenty-Five Classes', 'Milestone', 'Finish 25 classes.', NULL, NULL, NULL, 'badge_star', 'You finished 25 classes.', 4),
 (5, 'Fifty Classes', 'Milestone', 'Finish 50 classes.', NULL, NULL, NULL, 'badge_star', 'You finished 50 classes.', 5),
 (6, 'Hundred Classes', 'Milestone', 'Finish 100 classes.', NULL, NULL, NULL, 'badge_star', 'You finished 100 classes.', 6),
 (7, 'Steady Week', 'Streak', 'Do Gentle Stretch or Evening Unwind on 7 days in a row.', NULL, NULL, NULL, 'badge_sun', 'You practised a week in a row.', 7),
 (8, 'Strong Core', 'Program', 'Finish every class of Core Strength.', NULL, NULL, NULL, 'badge_lotus', 'You finished Core Strength.', 8),
 (9, 'Free Spirit', 'Class', 'Finish every single class.', NULL, NULL, NULL, 'badge_lotus', 'You finished every single class.', 9),
 (10, 'Balance Seeker', 'Class', 'Finish Balance Basics.', NULL, NULL, NULL, 'badge_lotus', 'You finished Balance Basics.', 10),
 (11, 'Early Riser', 'Program', 'Finish every class of Morning Flow.', NULL, NULL, NULL, 'badge_lotus', 'You finished Morning Flow.', 11),
 (12, 'Thirty Days', 'Streak', 'Practise on 30 days in a row.', NULL, NULL, NULL, 'badge_sun', 'You practised 30 days in a row.', 12),
 (13, 'Sunrise Week', 'Streak', 'Practise between 6 and 8 in the morning on 7 days in a row.', NULL, NULL, NULL, 'badge_sun', 'You greeted the sun for a week.', 13),
 (14, 'Ten Days', 'Streak', 'Practise on 10 days in a row.', NULL, NULL, NULL, 'badge_sun', 'You practised 10 days in a row.', 14);

-- type 'Class' is a single class; the others belong to programs.
INSERT INTO yoga_class VALUES
 (3, 'Gentle Stretch', '15', 'Class', 'Beginner', 4, 'class_bg_1', 'Free', 'Yes', 0, 'class_3.mp4', 'A slow stretch for stiff mornings.', 1),
 (5, 'Balance Basics', '20', 'Class', 'Beginner', 4, 'class_bg_2', 'Free', 'Yes', 0, 'class_5.mp4', 'Steady standing poses and a tree.', 2),
 (6, 'Power Hour', '45', 'Class', 'Intermediate', 6, 'class_bg_3', 'Locked', 'Yes', 15, 'class_6.mp4', 'A strong flow with warriors and crow.', 4),
 (76, 'Evening Unwind', '10', 'Class', 'Beginner', 3, 'class_bg_4', 'Free', 'No', 0, 'class_76.mp4', 'Quiet forward bends before sleep.', 3),
 (10, 'Foundation Poses', '20', 'Program', 'Beginner', 5, 'class_bg_1', 'Free', 'Yes', 0, 'foundation_poses.mp4', 'The basic poses, one at a time.', 10),
 (11, 'Breath and Posture', '20', 'Program', 'Beginner', 4, 'class_bg_2', 'Free', 'Yes', 0, 'class_11.mp4', 'Breathing with simple standing poses.', 11),
 (12, 'First Flow', '25', 'Program', 'Beginner', 5, 'class_bg_3', 'Free', 'Yes', 0, 'class_12.mp4', 'Linking the poses into a flow.', 12),
 (20, 'Wake Up', '15', 'Program', 'All Levels', 4, 'class_bg_4', 'Free', 'Yes', 0, 'class_20.mp4', 'Sun salutations to start the day.', 20),
 (21, 'Open Hips', '20', 'Program', 'All Levels', 4, 'class_bg_1', 'Free', 'Yes', 0, 'class_21.mp4', 'Warriors and a long forward bend.', 21),
 (40, 'Core Fire', '30', 'Program', 'Intermediate', 5, 'class_bg_2', 'Free', 'Yes', 0, 'class_40.mp4', 'Warrior holds for a strong centre.', 40),
 (41, 'Arm Balance', '30', 'Program', 'Advanced', 4, 'class_bg_3', 'Free', 'Yes', 0, 'class_41.mp4', 'Building up to crow.', 41),
 (70, 'Long Holds', '30', 'Program', 'Intermediate', 4, 'class_bg_4', 'Free', 'No', 0, 'class_70.mp4', 'Stay longer in each pose.', 70),
 (71, 'Slow Flow', '25', 'Program', 'Intermediate', 4, 'class_bg_1', 'Free', 'No', 0, 'class_71.mp4', 'A flow at half speed.', 71),
 (72, 'Deep Rest', '20', 'Program', 'Intermediate', 3, 'class_bg_2', 'Free', 'No', 0, 'class_72.mp4', 'Forward bends and a long rest.', 72);

INSERT INTO yoga_program VALUES
 (1, 'Yoga Foundations', 3, '20-25', 'Free', 0, 'Beginner', 'Three classes that teach the basic poses.', 'program_bg_1', 1),
 (2, 'Morning Flow', 2, '15-20', 'Free', 0, 'All Levels', 'Short classes to wake up the body.', 'program_bg_2', 2),
 (4, 'Core Strength', 2, '30', 'Locked', 20, 'Intermediate', 'Build a strong centre and try your first arm balance.', 'program_bg_3', 3),
 (7, 'Slow and Deep', 3, '20-30', 'Locked', 25, 'Intermediate', 'Slow classes with long holds.', 'program_bg_4', 4);

-- Program 7 lists its classes in an order other than their ids.
INSERT INTO yoga_program_class VALUES
 (1, 10, 1), (1, 11, 2), (1, 12, 3),
 (2, 20, 1), (2, 21, 2),
 (4, 40, 1), (4, 41, 2),
 (7, 70, 2), (7, 71, 3), (7, 72, 1);

INSERT INTO yoga_pose_map VALUES
 (1, 'pose_1.mp4', '1.0', '30', 1), (2, 'pose_2.mp4', '1.0', '20', 2), (3, 'pose_3.mp4', '1.0', '30', 3),
 (4, 'pose_4.mp4', '1.0', '45', 4), (5, 'pose_5.mp4', '1.0', '40', 5), (6, 'pose_6.mp4', '1.0', '40', 6),
 (7, 'pose_7.mp4', '1.0', '30', 7), (8, 'pose_8.mp4', '1.0', '60', 8), (9, 'pose_9.mp4', '1.0', '20', 9),
 (10, 'pose_10.mp4', '1.0', '90', 10), (11, 'pose_4_slow.mp4', '0.5', '90', 4);

-- Pose 11 has no instructions and pose 12 is deleted: the pose list leaves both out.
INSERT INTO yoga_pose VALUES
 (1, 'Mountain Pose', 'Tadasana', 'Equal Standing', 'Standing', 'Beginner', 'pose_thumbnail_1', 'Stand with your feet together.\nLengthen your spine and breathe.', 'Improves posture.\nSteadies the breath.', 'Stand with your feet hip-width apart.', 'Close your eyes.', 'Keep your knees soft.', 0),
 (2, 'Upward Salute', 'Urdhva Hastasana', 'Raised Hands', 'Standing', 'Beginner', 'pose_thumbnail_2', 'Inhale and raise your arms.\nLook up between your hands.', 'Stretches the sides of the body.', 'Keep your hands apart.', 'Join your palms overhead.', 'Do not tip your head back with a sore neck.', 0),
 (3, 'Standing Forward Bend', 'Uttanasana', '', 'Standing', 'Beginner', 'pose_thumbnail_3', 'Exhale and fold forward from the hips.\nLet your head hang.', 'Stretches the hamstrings.', 'Bend your knees.', 'Hold your ankles.', 'Rise slowly.', 0),
 (4, 'Downward-Facing Dog', 'Adho Mukha Svanasana', 'Down Dog', 'Standing', 'Beginner', 'pose_thumbnail_4', 'Lift your hips up and back.\nPress your hands into the floor.', 'Strengthens the arms.\nStretches the back of the legs.', 'Keep your knees bent.', 'Lift one leg.', 'Rest in child pose if your wrists hurt.', 0),
 (5, 'Warrior I', 'Virabhadrasana I', '', 'Standing', 'Intermediate', 'pose_thumbnail_5', 'Step one foot back.\nBend the front knee and raise your arms.', 'Strengthens the legs.', '', '', '', 0),
 (6, 'Warrior II', 'Virabhadrasana II', '', 'Standing', 'Intermediate', 'pose_thumbnail_6', 'Open your hips to the side.\nReach your arms apart.', 'Builds stamina.', '', 'Bend deeper into the front knee.', '', 0),
 (7, 'Tree Pose', 'Vrksasana', '', 'Balance', 'Intermediate', 'pose_thumbnail_7', 'Place one foot on the inner leg.\nJoin your hands.', 'Improves balance.', 'Keep your toes on the floor.', '', '', 0),
 (8, 'Seated Forward Bend', 'Paschimottanasana', '', 'Seated', 'Beginner', 'pose_thumbnail_8', 'Sit with straight legs.\nFold over them.', 'Calms the mind.', 'Sit on a cushion.', '', 'Go easy with a sore back.', 0),
 (9, 'Crow Pose', 'Bakasana', '', 'Balance', 'Advanced', 'pose_thumbnail_9', 'Place your knees on your upper arms.\nLean forward and lift your feet.', 'Strengthens the arms and core.', '', 'Straighten your arms.', 'Put a cushion in front of you.', 0),
 (10, 'Corpse Pose', 'Savasana', '', 'Resting', 'Beginner', 'pose_thumbnail_10', 'Lie on your back and let go.', '', '', '', '', 0),
 (11, 'Half Lift', 'Ardha Uttanasana', '', 'Standing', 'Beginner', 'pose_thumbnail_11', NULL, NULL, NULL, NULL, NULL, 0),
 (12, 'Eagle Pose', 'Garudasana', '', 'Balance', 'Advanced', 'pose_thumbnail_12', 'Wrap one leg around the other.', '', '', '', '', 1);

INSERT INTO yoga_block VALUES
 (101, 'Sun Salutation', '120', 1, 5, 1), (101, 'Sun Salutation', '120', 2, 5, 2),
 (101, 'Sun Salutation', '120', 3, 5, 3), (101, 'Sun Salutation', '120', 4, 5, 4),
 (102, 'Warrior Flow', '90', 2, 10, 6), (102, 'Warrior Flow', '90', 1, 10, 5), (102, 'Warrior Flow', '90', 3, 10, 7),
 (103, 'Cool Down', '150', 1, 0, 8), (103, 'Cool Down', '150', 2, 0, 10);

INSERT INTO yoga_class_pose VALUES
 (3, 1, 'Pose', 1, 5), (3, 101, 'Block', 2, 0), (3, 103, 'Block', 3, 0),
 (5, 1, 'Pose', 1, 5), (5, 7, 'Pose', 2, 5), (5, 102, 'Block', 3, 0), (5, 10, 'Pose', 4, 0),
 (6, 101, 'Block', 1, 0), (6, 102, 'Block', 2, 0), (6, 9, 'Pose', 3, 10), (6, 10, 'Pose', 4, 0),
 (76, 8, 'Pose', 1, 5), (76, 103, 'Block', 2, 0),
 (10, 1, 'Pose', 1, 5), (10, 2, 'Pose', 2, 5), (10, 3, 'Pose', 3, 5), (10, 4, 'Pose', 4, 5), (10, 10, 'Pose', 5, 0),
 (11, 1, 'Pose', 1, 5), (11, 101, 'Block', 2, 0), (11, 10, 'Pose', 3, 0),
 (12, 101, 'Block', 1, 0), (12, 102, 'Block', 2, 0), (12, 103, 'Block', 3, 0),
 (20, 101, 'Block', 1, 0), (20, 2, 'Pose', 2, 5), (20, 10, 'Pose', 3, 0),
 (21, 102, 'Block', 1, 0), (21, 8, 'Pose', 2, 10), (21, 10, 'Pose', 3, 0),
 (40, 102, 'Block', 1, 0), (40, 11, 'Pose', 2, 10), (40, 10, 'Pose', 3, 0),
 (41, 101, 'Block', 1, 0), (41, 9, 'Pose', 2, 15), (41, 10, 'Pose', 3, 0),
 (70, 5, 'Pose', 1, 15), (70, 6, 'Pose', 2, 15), (70, 103, 'Block', 3, 0),
 (71, 11, 'Pose', 1, 10), (71, 102, 'Block', 2, 0), (71, 10, 'Pose', 3, 0),
 (72, 8, 'Pose', 1, 10), (72, 103, 'Block', 2, 0);
