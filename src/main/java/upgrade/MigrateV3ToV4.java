/*
 * Upgrades the database from version 3 to 4 by running the shared preparation step and then one
 * SQL script through DataBaseManager, wrapping any script failure in an unchecked exception.
 */
package upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.garmetix.model.DataBaseManager;

public class MigrateV3ToV4  extends MigrationImpl {
	
	private static final String FILE_NAME = "50_51.sql";

	@Override
	public Migration getPreviousMigration() {
		// Returning null declares that no other migration has to be applied before this one.
		return null;
	}

	@Override
	public int getTargetVersion() {
		return 3;
	}

	@Override
	public int getMigratedVersion() {
		return 4;
	}

	@Override
	public int applyMigration(SQLiteDatabase db, int startingVersion) {
		
		prepareMigration(db, startingVersion);

	    try {
	    	// Script failures are printed and rethrown; on success the method returns -1, not the
	    	// migrated version.
	    	DataBaseManager.instance(null).executeSQLScript(db, FILE_NAME);
	    } catch (Exception e) {
	        e.printStackTrace();
	        throw new RuntimeException(e);
	    }
	    
	    return -1;
	}
}
