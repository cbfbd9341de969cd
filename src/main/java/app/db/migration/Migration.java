package app.db.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * SQLite migration abstraction.
 *
 * @property startVersion Current DB version.
 * @property endVersion   Target DB version.
 */
public abstract class Migration {

    public final int startVersion;
    public final int endVersion;

    /**
     * Stores the version pair as given; nothing here checks how endVersion relates to
     * startVersion.
     */
    public Migration(final int startVersion, final int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    /**
     * Execute the migration using the provided SupportSQLiteDatabase.
     */
    public abstract void migrate(SupportSQLiteDatabase database);
}
