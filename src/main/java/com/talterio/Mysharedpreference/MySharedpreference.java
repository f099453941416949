/*
 * Wraps one private SharedPreferences file, named by SHARED_PREFERENCES, with a typed save and get
 * pair for each stored setting: version, database, colloge, a guide flag, start date, week, a
 * first-run flag and background flags. Every method opens the file again through the stored
 * Context, so the class keeps no copy of the values and separate instances read and write the same
 * data. Each save writes one key and calls commit, which blocks until the write ends. Each get
 * supplies its own default for a key that has never been written.
 */
package com.talterio.Mysharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedpreference {
        /**
         * These key strings are what is stored on disk; renaming one makes existing installs lose
         * that value and fall back to the getter's default.
         */
        private static final String VERSION_NAME = "version_ame";
        private static final String SHARED_PREFERENCES = "share_pref";
        private static final String DATABASE = "database";
        private static final String COLLOGE = "colloge";
        private static final String FIRST_GUIDED="first_guided_2015_4_4";
        private static final String START_DATE = "start_date";
        private static final String WEEK= "week";
        private static final String FIRST_RUN = "first_run";
        private static final String BACKGROUND_FLAGS = "background_flags";
       /**
        * The constructor only stores this; it must be able to open preferences by the time a save
        * or get runs.
        */
       private Context context;

       public MySharedpreference(Context context) {
            this.context = context;
        }

        public void saveVersion(int version) {
            SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor et = sp.edit();
            et.putInt(VERSION_NAME, version);
            // The boolean returned by commit is ignored, so a failed write is not reported and
            // later reads return the previous value or the default.
            et.commit();
        }

        public int getVersion() {
            SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            // Returns 0 until saveVersion has run; StartActivity stores the package versionCode
            // here on each launch.
            return sp.getInt(VERSION_NAME,0);
        }

        public void savedatabase(String database) {
            SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor et = sp.edit();
            et.putString(DATABASE, database);
            et.commit();
        }

        public String getDatabase() {
            SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            // Falls back to a fixed default string when nothing has been saved.
            return sp.getString(DATABASE, "2012010101");
        }
        public void saveColloge(int colloge) {
            SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor et = sp.edit();
            et.putInt(COLLOGE, colloge);
            et.commit();
        }

        public int getColloge() {
            SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            // Defaults to 1 when no value has been saved.
            return sp.getInt(COLLOGE, 1);
        }

        public void savefirstkcbguided(boolean kcbguided)
        {
            SharedPreferences sp=context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor et=sp.edit();
            et.putBoolean(FIRST_GUIDED, kcbguided);
            et.commit();
        }

        public boolean getfirstkcbguided() {
            SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            // Defaults to true until savefirstkcbguided stores a value.
            return sp.getBoolean(FIRST_GUIDED, true);
        }

    public void saveStartDate(String startDate){
        SharedPreferences sp=context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor et=sp.edit();
        et.putString(START_DATE, startDate);
        et.commit();
    }

    public String getStartDate(){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return sp.getString(START_DATE, "2015-3-2");
    }

    public void saveWeek(int week) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt(WEEK, week);
        et.commit();
    }

    public int getWeek() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to 20 when no week has been saved.
        return sp.getInt(WEEK, 20);
    }

    public void setFirstRun(boolean firstRun) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean(FIRST_RUN, firstRun);
        et.commit();
    }

    public boolean getFirstRun() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to true until setFirstRun stores a value.
        return sp.getBoolean(FIRST_RUN, true);
    }
    public void setBackground(int background) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt(BACKGROUND_FLAGS, background);
        et.commit();
    }

    /**
     *
     * @return 得到背景图像的值
     */
    public int getBackground() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // 0 when unset. StartActivity loads the image at Sz_Setbackground.bitmap_path only when
        // this is 1, and writes 0 back when that file is gone.
        return sp.getInt(BACKGROUND_FLAGS, 0);
    }
}
