/*
 * Standalone entry point that has OrmLite write an ormlite_config.txt table configuration for the
 * classes listed in its array, which is empty here.
 */
package com.pelbelor.lawyer.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    private static final Class<?> classes[] = new Class[]{};

    public static void main(String[] args) throws SQLException, IOException {
        writeConfigFile("ormlite_config.txt", classes);
    }
}
