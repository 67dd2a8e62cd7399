/*
 * Reads yoga classes, programs, poses and blocks from a SQLite database and turns each result row
 * into model objects. Each query method passes a SQL string, a mapper and its arguments, given as
 * strings, to the shared QueryRunner. Most mappers are IndexedRowReaders that build one object
 * from the current cursor row. getProgram instead uses a RowReader that walks the whole cursor and
 * folds many joined rows into one YogaProgram through addClassToProgram. The Context is used only
 * to turn class background image names into resource ids.
 */
package com.calvora.yogadb.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.calvora.yogadb.model.PoseItem;
import com.calvora.yogadb.model.ProgramSummary;
import com.calvora.yogadb.model.SessionSettings;
import com.calvora.yogadb.model.YogaClass;
import com.calvora.yogadb.model.YogaProgram;
import com.calvora.yogadb.query.IndexedRowReader;
import com.calvora.yogadb.query.QueryRunner;
import com.calvora.yogadb.query.RowReader;
import com.calvora.yogadb.resource.ResourceIds;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class YogaRepository implements YogaDao {

	/**
	 * Runs every query in this class; the SQL and row mapping stay here.
	 */
	private QueryRunner queryExecutor;
	/**
	 * Used only by ResourceIds.getImageResourceId when class rows are mapped.
	 */
	private Context context;

	public YogaRepository(QueryRunner queryExecutor, Context context) {
		this.queryExecutor = queryExecutor;
		this.context = context;
	}

	/**
	 * Uses ClassDetailMapper rather than ClassMapper, so the class returned here also carries its
	 * description. The id is bound as a string, as every query argument in this class is.
	 */
	@Override
	public YogaClass getClassById(int classId){

		return queryExecutor.queryFirst(
				"select * from yoga_class where id = ?",
				new ClassDetailMapper(),
				""+classId);
	}

	/**
	 * Maps with ClassMapper, so the description is not filled in. The file name must match the
	 * stored value exactly.
	 */
	@Override
	public YogaClass getClassByVideoFileName(String videoFileName) {

		return queryExecutor.queryFirst(
				"select * from yoga_class where videoFileName = ?",
				new ClassMapper(),
				videoFileName);
	}

	/**
	 * Only rows whose type is exactly 'Class' are returned, sorted by screenOrder.
	 */
	@Override
	public List<YogaClass> getAllClasses() {
		return queryExecutor.queryList(
				"select * from yoga_class where type = 'Class' order by screenOrder",
				new ClassMapper());
	}

	/**
	 * Reloads the given classes from the database by id. The result holds new objects sorted by
	 * id, not the input objects or their order.
	 */
	@Override
	public List<YogaClass> getClassesByList(List<YogaClass> classes) {
		

		// The set drops duplicates, so input classes with ids 3, 1, 3 give the two ids {1, 3} and
		// one row each.
		Set<Integer> classIds = new HashSet<Integer>();
		int cnt = 0;
		for (int index = 0; index < classes.size(); index++) {
			classIds.add( classes.get(index).getClassId());
			
		}

		// The array is sized to the distinct count, and cnt fills it in whatever order the HashSet
		// iterates. The SQL sorts by id, so that order does not matter.
		int [] ids = new int[classIds.size()];
		for(Integer id : classIds) {
			ids[cnt] = id.intValue();
			cnt++;
		}
		return findClassesByIds(ids);
	}
	
	/**
	 * Builds one placeholder per id, so the number of arguments always matches the SQL.
	 */
	private List<YogaClass> findClassesByIds(int... ids) {
        // An empty input returns a new empty list without a query. The argument splitting below
        // also never runs on the text "[]".
        if (ids.length == 0) {
            return new ArrayList<YogaClass>();
        }
        // For three ids the clause becomes "id IN ( ?,?,? )".
        String sql =
                "select * from yoga_class where id IN " +
                "( " + 
                    TextUtils.join(",", Collections.nCopies(ids.length, "?")) + 
                " ) order by id asc ";
        // "[1, 2, 3]" is turned into the arguments "1", "2", "3"
        return queryExecutor.queryList(sql, new ClassMapper(),
                Arrays.toString(ids).split("[\\[\\]]")[1].split(", "));
    }


	/**
	 * Per-row mapper for plain class rows; all of the field reading is left to fillClassFields.
	 */
	private class ClassMapper implements IndexedRowReader<YogaClass> {
		@Override
		public YogaClass read(Cursor cursor, int numRows) {
			YogaClass yogaClass = new YogaClass();
			YogaRepository.this.fillClassFields(cursor, yogaClass, YogaRepository.this.context);
			return yogaClass;
		}
	}

	/**
	 * Reads the same columns as fillClassFields plus description. A class column added there must
	 * also be added here to keep both mappers alike.
	 */
	private class ClassDetailMapper implements IndexedRowReader<YogaClass> {
		@Override
		public YogaClass read(Cursor cursor, int numRows) {
			YogaClass yogaClass = new YogaClass();
			yogaClass.setClassId(cursor.getInt(cursor.getColumnIndex("id")));
			yogaClass.setName(cursor.getString(cursor.getColumnIndex("name")));
			yogaClass.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
			yogaClass.setType(cursor.getString(cursor.getColumnIndex("type")));
			yogaClass.setLevel(cursor.getString(cursor.getColumnIndex("level")));
			yogaClass.setPosesCount(cursor.getInt(cursor.getColumnIndex("posesCount")));
			yogaClass.setBackgroundImage(cursor.getString(cursor.getColumnIndex("bgImage")));
			// Must come after setBackgroundImage, because it reads that name back from the object
			// to find the drawable id.
			yogaClass.setBackgroundImageId(ResourceIds.getImageResourceId(yogaClass.getBackgroundImage(), context));
			yogaClass.setContentType(cursor.getString(cursor.getColumnIndex("contentType")));
			yogaClass.setAudioGuidance(cursor.getString(cursor.getColumnIndex("audioGuidance")));
			yogaClass.setKriyaPoints(cursor.getInt(cursor.getColumnIndex("kriyaPts")));
			yogaClass.setVideoFileName(cursor.getString(cursor.getColumnIndex("videoFileName")));
			yogaClass.setClassDescription(cursor.getString(cursor.getColumnIndex("description")));
			return yogaClass;
		}
	}

	/**
	 * Columns are looked up by name, so this works for any query that selects yoga_class columns
	 * under their own names, such as "select *" or "select yc.*".
	 */
	public void fillClassFields(Cursor cursor, YogaClass yogaClass, Context context){
			yogaClass.setClassId(cursor.getInt(cursor.getColumnIndex("id")));
			yogaClass.setName(cursor.getString(cursor.getColumnIndex("name")));
			yogaClass.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
			yogaClass.setType(cursor.getString(cursor.getColumnIndex("type")));
			yogaClass.setLevel(cursor.getString(cursor.getColumnIndex("level")));
			yogaClass.setPosesCount(cursor.getInt(cursor.getColumnIndex("posesCount")));
			yogaClass.setBackgroundImage(cursor.getString(cursor.getColumnIndex("bgImage")));
			// Depends on the setBackgroundImage call just above; swapping the two would resolve a
			// null or stale name.
			yogaClass.setBackgroundImageId(ResourceIds.getImageResourceId(yogaClass.getBackgroundImage(), context));
			yogaClass.setContentType(cursor.getString(cursor.getColumnIndex("contentType")));
			yogaClass.setAudioGuidance(cursor.getString(cursor.getColumnIndex("audioGuidance")));
			yogaClass.setKriyaPoints(cursor.getInt(cursor.getColumnIndex("kriyaPts")));
			yogaClass.setVideoFileName(cursor.getString(cursor.getColumnIndex("videoFileName")));
	}


	/**
	 * Returns all programs by screenOrder without their classes. bgImage stays a plain name here;
	 * no resource id is resolved, unlike for classes.
	 */
	@Override
	public List<YogaProgram> getAllPrograms() {
		return queryExecutor.queryList(
				"select * from yoga_program order by screenOrder",
				new IndexedRowReader<YogaProgram>() {
					@Override
					public YogaProgram read(Cursor cursor, int numRows) {
						YogaProgram yogaProgram = new YogaProgram();
						yogaProgram.setProgramId(cursor.getInt(cursor.getColumnIndex("id")));
						yogaProgram.setProgramName(cursor.getString(cursor.getColumnIndex("name")));
						yogaProgram.setClassCount(cursor.getInt(cursor.getColumnIndex("classCount")));
						yogaProgram.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
						yogaProgram.setContentType(cursor.getString(cursor.getColumnIndex("contentType")));
						yogaProgram.setKriyaPoints(cursor.getInt(cursor.getColumnIndex("kriyaPts")));
						yogaProgram.setLevel(cursor.getString(cursor.getColumnIndex("level")));
						yogaProgram.setProgramDetails(cursor.getString(cursor.getColumnIndex("programDetails")));
						yogaProgram.setBgImage(cursor.getString(cursor.getColumnIndex("bgImage")));
						return yogaProgram;
					}
		});
	}


	/**
	 * Returns a class's poses in play order. The first subquery takes poses attached directly to
	 * the class, where partId is a pose map id. The second expands each attached block, where
	 * partId is a block id, into one row per pose in that block. Both halves list the same columns
	 * in the same order, so UNION ALL can join them. Direct poses fill the block columns with
	 * null.
	 */
	@Override
	public List<PoseItem> getClassPoses(int classId) {
		// Pause time comes from the class link for direct poses and from the block row for block
		// poses. Sorting by screenOrder and then blockOrder keeps each block's poses together and
		// in block order.
		return queryExecutor.queryList(
				"select * " +    
			    " from (select cp.partId, cp.partType, cp.screenOrder, cp.pauseTime " +  
				" , null blockId, null blockName, null blockDuration, null blockOrder, "+      
				" pm.videoLink, pm.speed, pm.videoDuration, pm.endPoseId, " +
				" pose.poseName, pose.sanskritName, pose.imageName "+
				" from yoga_class_pose cp, yoga_pose_map pm, yoga_pose pose " +
				" where cp.partType='Pose' " +
				" and cp.partId = pm.id " +
				" and pm.endPoseId = pose.id " +
				" and cp.classId = ?) as pose_links "+
				" UNION ALL " +
				" select * " +
				" from (select cp.partId, cp.partType, cp.screenOrder, block.pauseTime, " +
				" block.blockId, block.blockName, block.blockDuration, block.screenOrder blockOrder, "+
				" pm.videoLink, pm.speed, pm.videoDuration, pm.endPoseId, " +
				"pose.poseName, pose.sanskritName, pose.imageName "+
				" from yoga_class_pose cp, yoga_block block, yoga_pose_map pm, yoga_pose pose " +   
				" where cp.partType='Block' " +
				" and cp.partId = block.blockId " +
				" and block.poseMapId = pm.id " +
				" and pm.endPoseId = pose.id " +
				" and cp.classid = ?) as block_links " +
				" order by screenOrder, blockOrder ",
			new IndexedRowReader<PoseItem>() {
				@Override
				public PoseItem read(Cursor cursor, int numRows) {
					PoseItem poseItem = new PoseItem();
					poseItem.setVideoId(cursor.getString(cursor.getColumnIndex("partId")));//videoId
					poseItem.setPartType(cursor.getString(cursor.getColumnIndex("partType")));
					poseItem.setVideoLink(cursor.getString(cursor.getColumnIndex("videoLink")));
					poseItem.setBlockName(cursor.getString(cursor.getColumnIndex("blockName")));
					poseItem.setPauseTime(cursor.getInt(cursor.getColumnIndex("pauseTime")));//rest
					poseItem.setSpeed(cursor.getString(cursor.getColumnIndex("speed")));//play speed
					poseItem.setBlockId(cursor.getInt(cursor.getColumnIndex("blockId")));
					poseItem.setBlockDuration(cursor.getString(cursor.getColumnIndex("blockDuration")));
					poseItem.setPoseDuration(cursor.getString(cursor.getColumnIndex("videoDuration")));
					poseItem.setPoseName(cursor.getString(cursor.getColumnIndex("poseName")));
					poseItem.setSanskritName(cursor.getString(cursor.getColumnIndex("sanskritName")));
					poseItem.setPoseImageName(cursor.getString(cursor.getColumnIndex("imageName")));
					poseItem.setEndPoseId(cursor.getInt(cursor.getColumnIndex("endPoseId")));
					return poseItem;
				}
			},""+classId,""+classId);
	}

	/**
	 * Lists only poses that are not deleted and have instructions, sorted by name. Only the list
	 * fields are read; getPoseSummary reads the full text fields.
	 */
	@Override
	public List<ProgramSummary> getAllPoseSummaries() {
		return queryExecutor.queryList(
				"select pose.id, pose.poseName, pose.sanskritName,  pose.category, pose.ability, pose.imageName " +
				" from yoga_pose pose " +
						" where pose.isDeleted = 0 " +
						" and pose.instructions is not null " +
						" order by pose.poseName asc",
				new IndexedRowReader<ProgramSummary>() {
					@Override
					public ProgramSummary read(Cursor cursor, int numRows) {
						ProgramSummary poseSummary = new ProgramSummary();
						poseSummary.setId(cursor.getInt(cursor.getColumnIndex("id")));
						poseSummary.setTitle(cursor.getString(cursor.getColumnIndex("poseName")));
						poseSummary.setSubtitle(cursor.getString(cursor.getColumnIndex("sanskritName")));
						poseSummary.setCategory(cursor.getString(cursor.getColumnIndex("category")));
						poseSummary.setAbility(cursor.getString(cursor.getColumnIndex("ability")));
						poseSummary.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
						return poseSummary;
					}
				});
	}

	/**
	 * The "IN ( ? )" holds one placeholder, so it acts as id = programId. No ORDER BY is given, so
	 * unlike getProgram the class order is not fixed by classorder.
	 */
	@Override
	public List<YogaClass> getClassesByProgram(int programId) {
		return queryExecutor.queryList(
				"select yc.* " +
						" from yoga_class yc " +
						"JOIN yoga_program_class ypc ON ypc.classId=yc.id " +
						"JOIN yoga_program yp ON yp.id=ypc.programId " +
						"where yp.id IN ( ? ) ",
				new ClassMapper(), String.valueOf(programId));
	}

	/**
	 * Returns one row per pose in the block, sorted by the block's screenOrder. blockDuration is
	 * read as an int here but as a string in getClassPoses.
	 */
	@Override
	public List<SessionSettings> getBlockPoses(int blockId) {
		return queryExecutor.queryList(
				" select blockId, blockName, blockDuration, poseMapId, pauseTime, videoDuration, "+
						" pose.id poseId, poseName "+
						"from yoga_block block, yoga_pose_map pm, yoga_pose pose "+
						" where block.blockId = ? "+
						" and block.poseMapId = pm.id "+
						" and pm.endPoseId = pose.id "+
						" order by block.screenOrder",
				new IndexedRowReader<SessionSettings>() {
					@Override
					public SessionSettings read(Cursor cursor, int numRows) {
						SessionSettings sessionSettings = new SessionSettings();
						sessionSettings.setBlockId(cursor.getInt(cursor.getColumnIndex("blockId")));
						sessionSettings.setBlockName(cursor.getString(cursor.getColumnIndex("blockName")));
						sessionSettings.setBlockDuration(cursor.getInt(cursor.getColumnIndex("blockDuration")));
						sessionSettings.setPauseTime(cursor.getInt(cursor.getColumnIndex("pauseTime")));
						sessionSettings.setPoseMapId(cursor.getString(cursor.getColumnIndex("poseMapId")));
						sessionSettings.setVideoDuration(cursor.getString(cursor.getColumnIndex("videoDuration")));
						sessionSettings.setPoseId(cursor.getInt(cursor.getColumnIndex("poseId"))); //for pose
						sessionSettings.setPoseName(cursor.getString(cursor.getColumnIndex("poseName")));// for pose
						return sessionSettings;
					}
				}, ""+blockId);
	}

	/**
	 * Uses a RowReader that gets the whole cursor, because a program with N classes comes back as
	 * N joined rows. Each row repeats the program columns next to one class. The joins are inner
	 * joins, so a program with no linked classes returns no rows and this method gives null.
	 */
	@Override
	public YogaProgram getProgram(int programId) {

		return queryExecutor.queryOne(
				"select prog.id, prog.name " +
                       ", prog.classCount, prog.duration"+
					    ", prog.contentType, prog.kriyaPts"+
						", prog.level, prog.programDetails"+
                       ", prog.bgImage"+
                       ", class.id classId, class.name className" +
                        ", class.duration classDuration, class.type classType" +
                        ", class.level classLevel, class.posesCount" +
                        ", class.bgImage classBgImage, class.contentType classContentType"+
						", class.audioGuidance, class.kriyaPts classKriyaPts"+
						", class.videoFileName classVideoFileName "+
                        "from yoga_program prog, yoga_program_class pc, yoga_class class " +
                        "       where prog.id = pc.programid and pc.classid = class.id " +
                        " and prog.id = ? order by prog.id, pc.classorder",
				new RowReader<YogaProgram>() {
					public YogaProgram read(Cursor cursor) {
						// With zero rows, yogaProgram stays null and null is returned.
						int count = cursor.getCount();
						YogaProgram yogaProgram = null;
						if ( count > 0 ) {
							Timber.d("DB returned results for the query provided. count - %d", 
									cursor.getCount());
							// Moves to the first row on purpose, so the do-while reads that row
							// before moveToNext moves on.
							cursor.moveToFirst();
							do {
								// The WHERE clause fixes prog.id, so every row has the same id.
								int programId = cursor.getInt(cursor.getColumnIndex("id"));
								// The first call gets null and creates the program. Each later
								// call gets that program back and only adds the row's class.
								yogaProgram = addClassToProgram(yogaProgram, programId, cursor);
							} while (cursor.moveToNext());
						} else {
							Timber.d("DB returned empty results for the query provided.");
						}
						return yogaProgram;
					}
				}, 
				String.valueOf(programId));
	}

	/**
	 * Unlike getAllPoseSummaries, there is no isDeleted or instructions filter, so a deleted pose
	 * can still be read by id.
	 */
	@Override
	public ProgramSummary getPoseSummary(int poseId) {
		return queryExecutor.queryFirst(
				" select pose.id, pose.poseName, pose.sanskritName, pose.otherNames, pose.category, "+
						" pose.ability, pose.imageName, pose.instructions, pose.benefits, "+
						" pose.beginnerVariation, pose.advancedVariation, pose.precaution "+
						" from yoga_pose pose " +
						" where pose.id = ?",
				new IndexedRowReader<ProgramSummary>() {
					@Override
					public ProgramSummary read(Cursor cursor, int numRows) {
						ProgramSummary poseSummary = new ProgramSummary();
						poseSummary.setId(cursor.getInt(cursor.getColumnIndex("id")));
						poseSummary.setTitle(cursor.getString(cursor.getColumnIndex("poseName")));
						poseSummary.setSubtitle(cursor.getString(cursor.getColumnIndex("sanskritName")));
						poseSummary.setOtherNames(cursor.getString(cursor.getColumnIndex("otherNames")));
						poseSummary.setCategory(cursor.getString(cursor.getColumnIndex("category")));
						poseSummary.setAbility(cursor.getString(cursor.getColumnIndex("ability")));
						poseSummary.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
						poseSummary.setInstructions(cursor.getString(cursor.getColumnIndex("instructions")));
						poseSummary.setBenefits(cursor.getString(cursor.getColumnIndex("benefits")));
						poseSummary.setBeginnerVariation(cursor.getString(cursor.getColumnIndex("beginnerVariation")));
						poseSummary.setAdvancedVariation(cursor.getString(cursor.getColumnIndex("advancedVariation")));
						poseSummary.setPrecaution(cursor.getString(cursor.getColumnIndex("precaution")));
						return poseSummary;
					}
				},
				""+poseId);
	}
	
	// Creates the program from the first row and adds the class of each row to it.
	private YogaProgram addClassToProgram(YogaProgram yogaProgram, 
			int programId, Cursor cursor) {
		// Program fields are read only from the first row. The copies of the program columns on
		// later rows are ignored.
		if (yogaProgram == null) {
			yogaProgram = new YogaProgram();
			yogaProgram.setProgramId(programId);
			yogaProgram.setProgramName(
					cursor.getString(cursor
					.getColumnIndex("name")));
			yogaProgram.setClassCount(
					cursor.getInt(cursor
					.getColumnIndex("classCount")));
			yogaProgram.setDuration(
					cursor.getString(cursor
					.getColumnIndex("duration")));
			yogaProgram.setContentType(
					cursor.getString(cursor
					.getColumnIndex("contentType")));
			yogaProgram.setKriyaPoints(
					cursor.getInt(cursor
					.getColumnIndex("kriyaPts")));
			yogaProgram.setLevel(
					cursor.getString(cursor
					.getColumnIndex("level")));
			yogaProgram.setProgramDetails(
					cursor.getString(cursor
					.getColumnIndex("programDetails")));
			yogaProgram.setBgImage(
					cursor.getString(cursor
					.getColumnIndex("bgImage")));
		}
		
		
		// A new program may have no list yet. Calling setClassList afterwards makes sure a newly
		// made list is stored.
		List<YogaClass> yogaClassList = 
				yogaProgram.getClassList();
		if (yogaClassList == null) {
			yogaClassList = new ArrayList<YogaClass>();
		}
		
		YogaClass yogaClass = new YogaClass();
		// The class columns are aliased (classId, className and so on) because yoga_program has
		// columns with the same names. Reading "id" or "name" here would return the program's
		// values.
		yogaClass.setClassId(
				cursor.getInt(cursor
				.getColumnIndex("classId")));
		yogaClass.setName(
				cursor.getString(cursor
				.getColumnIndex("className")));
		yogaClass.setDuration(
				cursor.getString(cursor
				.getColumnIndex("classDuration")));
		yogaClass.setType(
				cursor.getString(cursor
				.getColumnIndex("classType")));
		yogaClass.setLevel(
				cursor.getString(cursor
				.getColumnIndex("classLevel")));
		// posesCount is not aliased, since only the class table has that column.
		yogaClass.setPosesCount(
				cursor.getInt(cursor
				.getColumnIndex("posesCount")));
		yogaClass.setBackgroundImage(
				cursor.getString(cursor
				.getColumnIndex("classBgImage")));
		// Must follow setBackgroundImage, which gives it the name to resolve.
		yogaClass.setBackgroundImageId(
				ResourceIds.getImageResourceId(
						yogaClass.getBackgroundImage(), 
						context));
		yogaClass.setContentType(
				cursor.getString(cursor
				.getColumnIndex("classContentType")));
		yogaClass.setAudioGuidance(
				cursor.getString(cursor
				.getColumnIndex("audioGuidance")));
		yogaClass.setKriyaPoints(
				cursor.getInt(cursor
				.getColumnIndex("classKriyaPts")));
		yogaClass.setVideoFileName(
				cursor.getString(cursor
				.getColumnIndex("classVideoFileName")));
		
		// One class is added per row, so three joined rows ordered by classorder give a list of
		// three classes in that order.
		yogaClassList.add(yogaClass);
		yogaProgram.setClassList(yogaClassList);
		
		return yogaProgram;
	}

}
