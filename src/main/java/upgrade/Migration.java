package upgrade;

import android.database.sqlite.SQLiteDatabase;

/**
 * A migration moves a database from getTargetVersion to getMigratedVersion. A null
 * getPreviousMigration means no other migration is chained before it, so each implementation here
 * stands alone.
 */
public interface Migration {
	
	/**
	 * return the migration object that must be applied preceding this one
	 * @return the migration object that must be applied preceding this one
	 */
	public Migration getPreviousMigration();
	
	/**
	 * return the database version from which this migration can be applied
	 * @return the database version from which this migration can be applied   
	 */
	public int getTargetVersion();


	/**
	 * return the database version resulting from  the application of this migration
	 * @return the database version resulting from  the application of this migration
	 */
	public int getMigratedVersion();
	
	/**
	 * 
	 * @param db Database to upgrade
	 * @param startingVersion Given starting version of the database
	 * @return <b>return-value</b> : The version of the database
	 */
	public int applyMigration(SQLiteDatabase db, int startingVersion);
}
