/*
 * Turns a list of schema objects into SQLite statements and runs them on a SQLiteDatabase with
 * execSQL, each object rendering its own create and drop SQL. createAll executes the creates in
 * array order, so an object that reads another, such as a view over a table, must be listed after
 * it. dropAll runs all Index drops first, then the other drops in array order. Table and FtsTable
 * build their column lists from ColumnElement.toString, which Column supplies as its name followed
 * by its definition.
 */
package com.velvilor.medpage.datamodel.storage;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseSchema {

    final int version;
    /**
     * Holds every schema object, not only tables; the varargs array is kept as passed, not copied,
     * and its order is the order of creation and of non-index drops.
     */
    final SchemaObject[] tables;

    public DatabaseSchema(int version, SchemaObject... tables) {
        this.version = version;
        this.tables = tables;
    }

    public void createAll(SQLiteDatabase db) {
        for (SchemaObject object : tables) {
            db.execSQL(object.createSql());
        }
    }

    public void dropAll(SQLiteDatabase db) {
        // Indexes are dropped before the tables and views.
        for (SchemaObject object : tables) {
            if (object instanceof Index) {
                db.execSQL(object.dropSql());
            }
        }

        for (SchemaObject object : tables) {
            if (!(object instanceof Index)) {
                db.execSQL(object.dropSql());
            }
        }
    }

    static class Table implements SchemaObject {

        protected final String name;
        protected ColumnElement[] columns;

        public Table(String name, ColumnElement... columns) {
            this.name = name;
            this.columns = columns;
        }

        @Override
        public String createSql() {
            StringBuilder builder = new StringBuilder(columns.length * 32);
            builder.append("create table ").append(name).append(" ").append("(");
            for (ColumnElement column : columns) {
                // append(Object) goes through toString, so a Column adds "name definition"; a
                // Column named UNIQUE with definition (a,b) yields the table constraint UNIQUE
                // (a,b).
                builder.append(column);
                builder.append(',');
            }
            // Replaces the trailing comma with the closing parenthesis, so columns a INTEGER and b
            // TEXT give "create table T (a INTEGER,b TEXT)"; with no columns the opening
            // parenthesis itself is the character replaced.
            builder.setCharAt(builder.length() - 1, ')');
            return builder.toString();
        }

        @Override
        public String dropSql() {
            return "drop table if exists " + name;
        }
    }

    static class FtsTable extends Table {

        public FtsTable(String name, ColumnElement... columns) {
            super(name, columns);
        }

        @Override
        public String createSql() {
            StringBuilder builder = new StringBuilder(columns.length * 32);
            // Renders columns the same way as Table, but the statement creates an SQLite fts3
            // virtual table for full-text search.
            builder.append("CREATE VIRTUAL TABLE ").append(name).append(" ").append("USING fts3 (");
            for (ColumnElement column : columns) {
                builder.append(column);
                builder.append(',');
            }
            builder.setCharAt(builder.length() - 1, ')');
            return builder.toString();
        }
    }

    static class Column implements ColumnElement {

        private final String name;
        private final String definition;

        public Column(String name, String definition) {
            this.name = name;
            this.definition = definition;
        }

        @Override
        public String toString() {
            return name + " " + definition;
        }
    }

    static class Index implements SchemaObject {

        private String table, name;
        private String[] columns;

        @Override
        public String createSql() {
            StringBuilder builder = new StringBuilder(32 + columns.length * 16);
            // The idx_ prefix is added here and again in dropSql, so both statements name the same
            // index.
            builder.append("create index idx_").append(name).append(" on ").append(table).append('(');
            for (String column : columns) {
                builder.append(column).append(',');
            }
            builder.setCharAt(builder.length() - 1, ')');
            return builder.toString();
        }

        @Override
        public String dropSql() {
            return "drop index if exists idx_" + name;
        }
    }

    static class View2 implements SchemaObject {

        private final String name, query;

        public View2(String name, String query) {
            this.name = name;
            this.query = query;
        }

        @Override
        public String createSql() {
            return "create view " + name + " as " + query;
        }

        @Override
        public String dropSql() {
            return "drop view if exists " + name;
        }
    }

    /**
     * Marker with no methods; implementations reach the SQL only through their toString.
     */
    interface ColumnElement {
    }

    interface SchemaObject {

        String createSql();

        String dropSql();
    }
}
