/*
 * Maps a JSON reply whose data key holds a list of articles. Each article has an id, text fields,
 * publication and modification dates, a list of authors, a list of content type strings and a list
 * of images. All fields are public and mutable with no accessors, and data stays null when the
 * reply lacks that key.
 */
package com.velvilor.medpage.dto2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Date;
import java.util.List;

public class NewsResponse {

    @Expose
    @SerializedName("data")
    public List<NewsResponse.Article> data = null;

    public class Image {

        @Expose
        @SerializedName("url")
        public String url;

    }


    public class Author {

        @Expose
        @SerializedName("first_name")
        public String firstName;
        @Expose
        @SerializedName("last_name")
        public String lastName;
        @Expose
        @SerializedName("email")
        public String email;

    }

    /**
     * Article, Author and Image are inner, non-static classes, so any instance created in Java
     * code needs an enclosing NewsResponse.
     */
    public class Article {

        @Expose
        @SerializedName("id")
        public int id;
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("synopsis")
        public String synopsis;
        @Expose
        @SerializedName("content")
        public String content;
        @Expose
        @SerializedName("content_url")
        public String contentUrl;
        @Expose
        @SerializedName("pub_date")
        public Date pubDate;
        @Expose
        @SerializedName("mod_date")
        public Date modDate;
        @Expose
        @SerializedName("authors")
        public List<Author> authors;
        @Expose
        @SerializedName("content_types")
        public List<String> contentTypes;
        @Expose
        @SerializedName("images")
        public List<Image> images;
        /**
         * Kept as a raw Gson JsonObject, so its keys are not mapped to Java types and callers must
         * read them by name.
         */
        @Expose
        @SerializedName("topcats")
        public com.google.gson.JsonObject topcats;

    }

}
