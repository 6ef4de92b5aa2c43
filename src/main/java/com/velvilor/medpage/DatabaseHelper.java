/*
 * Creates and migrates the app's local SQLite database through Android's SQLiteOpenHelper. The
 * framework calls onCreate when the database file does not yet exist, and onUpgrade when the
 * stored version is lower than SCHEMA_VERSION. onCreate builds four tables: it seeds professions
 * and specialties with fixed rows and leaves articles and articlesViewed empty for other code to
 * fill. onUpgrade brings an older file to the same shape as a fresh one, so any table or column
 * change has to be made in both methods.
 */
package com.velvilor.medpage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private final static String DATABASE_NAME="medpage.db";
	/**
	 * Raising this number makes the framework call onUpgrade with the stored version as
	 * oldVersion. A new branch there must reproduce whatever onCreate changes, or upgraded and
	 * fresh installs end up with different schemas.
	 */
	private final static int SCHEMA_VERSION=4;
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, SCHEMA_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each profession row carries a display name, a role, a numeric pfc code, a test type, a
		// sort order and an exclude flag. In the seed data sortorder is 1 for Physician, 2 for
		// Family Physician and 5 for every other row.
		db.execSQL("CREATE TABLE professions (professionid INTEGER PRIMARY KEY  NOT NULL ,"+
				" profession VARCHAR NOT NULL,"+
				" role VARCHAR NOT NULL,"+
				" pfc INTEGER NOT NULL ,"+
				" testtype VARCHAR NOT NULL ,"+
				" sortorder INTEGER NOT NULL ,"+
				" exclude INTEGER NOT NULL );");

		// These inserts list values by position with no column names, so each tuple must follow
		// the column order of the CREATE TABLE above. Ids are hand-picked and jump from 4 to 15,
		// and nothing in this class relies on them being contiguous.
		db.execSQL("INSERT INTO professions VALUES(1,'Physician','ACCME',101,'CME',1,0);");
		db.execSQL("INSERT INTO professions VALUES(2,'Nurse','ANCC',111,'CE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(3,'Licensed Practical Nurse','ANCC',113,'CE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(4,'Nurse Practitioner','ANCC',112,'CE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(15,'Pharmacist','PROF',121,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(16,'Physician Assistant','AAPA',131,'CME',5,0);");
		db.execSQL("INSERT INTO professions VALUES(17,'Chiropractor','PROF',181,'CERTIFICATE',5,0);");
		// Rows with role 'C' are seeded with an empty testtype string, which still satisfies NOT
		// NULL.
		db.execSQL("INSERT INTO professions VALUES(18,'Consumer','C',10,'',5,0);");
		db.execSQL("INSERT INTO professions VALUES(19,'Dentist','PROF',141,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(20,'Dietician/Nutritionist','PROF',151,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(21,'EMT/Paramedic','PROF',161,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(22,'Health Administrator','PROF',171,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(23,'Librarian','PROF',20,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(24,'Media/Press','PROF',30,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(25,'Medical Student','PROF',40,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(26,'Medical Technologist','PROF',50,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(27,'Optometrist','PROF',181,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(28,'Patient/Expert Patient','C',60,'',5,0);");
		db.execSQL("INSERT INTO professions VALUES(29,'Physical/Occupational Therapist','PROF',191,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(30,'Podiatrist','PROF',201,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(31,'Psychologist','PROF',211,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(32,'Therapist','PROF',221,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(33,'Veterianarian','PROF',231,'CERTIFICATE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(34,'Researcher','PROF',241,'CERTIFICATE',5,0);");
		// Profession names are not unique: this second 'Nurse Practitioner' row differs from id 4
		// only in its id and pfc, so a lookup by name can match two rows.
		db.execSQL("INSERT INTO professions VALUES(35,'Nurse Practitioner','ANCC',114,'CE',5,0);");
		db.execSQL("INSERT INTO professions VALUES(36,'Midwife','PROF',251,'CERTIFICATE',5,0);");
		// Ids 37 to 40 are the only seeded rows with exclude set to 1.
		db.execSQL("INSERT INTO professions VALUES(37,'Social Worker','PROF',261,'CERTIFICATE',5,1);");
		db.execSQL("INSERT INTO professions VALUES(38,'Family Physician','ACCME',102,'CME',2,1);");
		db.execSQL("INSERT INTO professions VALUES(39,'Technician','PROF',271,'CERTIFICATE',5,1);");
		db.execSQL("INSERT INTO professions VALUES(40,'Other','PROF',271,'PROF',5,1);");
		db.execSQL("INSERT INTO professions VALUES(41,'Advanced Practice Nurse','ANCC',115,'CE',5,0);");

		// Specialties map an id to a display name and a numeric spc code; ids run from 1 to 42 and
		// then jump to 45.
		db.execSQL("CREATE TABLE specialties (specialtyid INTEGER PRIMARY KEY  NOT NULL ,"+
		" specialty VARCHAR NOT NULL ,"+
		" spc INTEGER NOT NULL );");
		db.execSQL("INSERT INTO specialties VALUES(1,'AIDS/HIV',220);");
		db.execSQL("INSERT INTO specialties VALUES(2,'Allergy & Immunology',221);");
		db.execSQL("INSERT INTO specialties VALUES(3,'Alternative Medicine',222);");
		db.execSQL("INSERT INTO specialties VALUES(4,'Anesthesiology',223);");
		db.execSQL("INSERT INTO specialties VALUES(5,'Cardiology',224);");
		db.execSQL("INSERT INTO specialties VALUES(6,'Dermatology',225);");
		db.execSQL("INSERT INTO specialties VALUES(7,'Endocrinology',226);");
		db.execSQL("INSERT INTO specialties VALUES(8,'Emergency Medicine',227);");
		db.execSQL("INSERT INTO specialties VALUES(9,'Family Medicine',228);");
		db.execSQL("INSERT INTO specialties VALUES(10,'Gastroenterology',229);");
		db.execSQL("INSERT INTO specialties VALUES(11,'General Practice',230);");
		db.execSQL("INSERT INTO specialties VALUES(12,'Genetics',231);");
		db.execSQL("INSERT INTO specialties VALUES(13,'Hematology/Oncology',232);");
		db.execSQL("INSERT INTO specialties VALUES(14,'Hospitalist',233);");
		db.execSQL("INSERT INTO specialties VALUES(15,'Infectious Diseases',234);");
		db.execSQL("INSERT INTO specialties VALUES(16,'Internal Medicine',235);");
		db.execSQL("INSERT INTO specialties VALUES(17,'Neonatology',236);");
		db.execSQL("INSERT INTO specialties VALUES(18,'Nephrology',237);");
		db.execSQL("INSERT INTO specialties VALUES(19,'Neurology',238);");
		db.execSQL("INSERT INTO specialties VALUES(20,'Obstetrics & Gynecology',239);");
		db.execSQL("INSERT INTO specialties VALUES(21,'Occupational Medicine',240);");
		db.execSQL("INSERT INTO specialties VALUES(22,'Ophthalmology',241);");
		db.execSQL("INSERT INTO specialties VALUES(23,'Orthopedics',242);");
		db.execSQL("INSERT INTO specialties VALUES(24,'Pathology',243);");
		db.execSQL("INSERT INTO specialties VALUES(25,'Pediatrics',244);");
		db.execSQL("INSERT INTO specialties VALUES(26,'Physical Medicine/Rehab',245);");
		db.execSQL("INSERT INTO specialties VALUES(27,'Psychiatry',246);");
		db.execSQL("INSERT INTO specialties VALUES(28,'Pulmonary Medicine',247);");
		db.execSQL("INSERT INTO specialties VALUES(29,'Radiology',248);");
		db.execSQL("INSERT INTO specialties VALUES(30,'Rheumatology',249);");
		db.execSQL("INSERT INTO specialties VALUES(31,'Sports Medicine',250);");
		db.execSQL("INSERT INTO specialties VALUES(32,'Surgery, General',251);");
		db.execSQL("INSERT INTO specialties VALUES(33,'Surgery, Plastic',252);");
		db.execSQL("INSERT INTO specialties VALUES(34,'Surgery, Cardiothoracic',253);");
		db.execSQL("INSERT INTO specialties VALUES(35,'Surgery, Vascular',254);");
		db.execSQL("INSERT INTO specialties VALUES(36,'Urology',255);");
		db.execSQL("INSERT INTO specialties VALUES(37,'Critical Care',265);");
		db.execSQL("INSERT INTO specialties VALUES(38,'Geriatrician',266);");
		db.execSQL("INSERT INTO specialties VALUES(39,'Pain Management',367);");
		db.execSQL("INSERT INTO specialties VALUES(40,'Otolaryngology',268);");
		db.execSQL("INSERT INTO specialties VALUES(41,'Preventive Med',269);");
		db.execSQL("INSERT INTO specialties VALUES(42,'Surgery, Neuro',270);");
		db.execSQL("INSERT INTO specialties VALUES(45,'Hospital Medicine',271);");
		
		// Text columns default to an empty string, so an insert that omits them stores '' rather
		// than NULL. pubDate, the boolean flags, adSlot, imageData and synopsis stay nullable.
		// SQLite does not enforce the varchar lengths, so longer strings are stored whole.
		db.execSQL("CREATE TABLE articles (tbid integer PRIMARY KEY NOT NULL UNIQUE,"+
		" title varchar(200) NOT NULL  DEFAULT '',"+
		" pubDate datetime,"+
		" description varchar(500) NOT NULL  DEFAULT '',"+
		" cmeInfo varchar(500) NOT NULL  DEFAULT '',"+
		" bodyText varchar(2048) NOT NULL  DEFAULT '',"+
		" articleURL varchar(255) NOT NULL  DEFAULT '',"+
		" imageURL varchar(255) NOT NULL  DEFAULT '',"+
		" videoURL varchar(255) NOT NULL  DEFAULT '',"+
		" videoImageURL varchar(255) NOT NULL  DEFAULT '',"+
		" postTestURL varchar(255) NOT NULL  DEFAULT '',"+
		" hasBeenSaved   boolean,"+
		" isRead boolean,"+
		" adSlot VarChar,"+
		" searchFlag boolean,"+
		" imageData blob,"+
		" synopsis varchar(255));");
		
		// The UNIQUE constraint on articleID makes a second plain insert of the same id fail.
		// AUTOINCREMENT keeps serialNumber rising in insertion order without reusing values.
		db.execSQL("CREATE TABLE articlesViewed (serialNumber INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , articleID VARCHAR NOT NULL  UNIQUE , source VARCHAR NOT NULL );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion == 1) {
			db.execSQL("ALTER TABLE articles ADD COLUMN 'imageData' blob");
		}
		if (oldVersion < 3) {
			// Rewrites row 22 to the name onCreate now seeds, so older databases show the same
			// text as fresh ones.
			db.execSQL("UPDATE specialties set specialty='Ophthalmology' WHERE specialtyid=22");
		}
		if (oldVersion < 4) {
			// This statement must stay identical to the one in onCreate so that upgraded and fresh
			// databases get the same table.
			db.execSQL("CREATE TABLE articlesViewed (serialNumber INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , articleID VARCHAR NOT NULL  UNIQUE , source VARCHAR NOT NULL );");
			db.execSQL("ALTER TABLE articles ADD COLUMN 'synopsis' varchar");
		}

	}

}
