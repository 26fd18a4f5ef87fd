package upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.garmetix.model.DataBaseManager;

public class MigrateV1ToV3 extends MigrationImpl {

	private static final String FILE_NAME = "1.0_3.0.sql";

	@Override
	public Migration getPreviousMigration() {
		return null;
	}

	@Override
	public int getTargetVersion() {
		return 1;
	}

	@Override
	public int getMigratedVersion() {
		return 3;
	}

	@Override
	public int applyMigration(SQLiteDatabase db, int startingversion) {
		
		// prepareMigration runs before the script, so its effects apply even if the script later
		// fails.
		prepareMigration(db, startingversion);

	    try {
	    	// Any exception from the script is printed and rethrown, so the caller only gets -1
	    	// when the script completed.
	    	DataBaseManager.instance(null).executeSQLScript(db, FILE_NAME);
	    } catch (Exception e) {
	        e.printStackTrace();
	        throw new RuntimeException(e);
	    }
	    
	    return -1;
	}

}
