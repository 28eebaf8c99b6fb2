/*
 * Decodes a paged episode list together with a separately keyed first episode, both using the
 * inner Episode record. Episode exposes its fields as decoded and NFC-normalizes the title. It
 * also offers the public time as a parsed Joda DateTime, which yields null instead of throwing.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

import java.text.Normalizer;
import java.util.List;

import org.joda.time.DateTime;

public class V1Episode extends PageResponse {
    @SerializedName("first_episode")
    private Episode firstEpisode;
    @SerializedName("episodes")
    private List<Episode> episodes;

    public Episode getFirstEpisode() {
        return firstEpisode;
    }

    public List<Episode>getEpisodes() {
        return episodes;
    }

    public class Episode {
        @SerializedName("free_episode_header_number")
        private int freeEpisodeHeaderNumber;
        @SerializedName("free_episode_number")
        private int freeEpisodeNumber;
        @SerializedName("free_episode_title")
        private String freeEpisodeTitle;
        @SerializedName("free_episode_url")
        private String freeEpisodeUrl;
        @SerializedName("free_episode_trimming_url")
        private String freeEpisodeTrimmingUrl;
        @SerializedName("free_episode_file_version")
        private int freeEpisodeFileVersion;
        @SerializedName("free_episode_type")
        private int freeEpisodeType;
        @SerializedName("free_episode_public_time")
        private String freeEpisodePublicTime;

        public String getFreeEpisodeTitle() {
            return Normalizer.normalize(freeEpisodeTitle, Normalizer.Form.NFC);
        }

        public int getFreeEpisodeHeaderNumber() {
            return freeEpisodeHeaderNumber;
        }

        public int getFreeEpisodeNumber() {
            return freeEpisodeNumber;
        }

        public String getFreeEpisodeUrl() {
            return freeEpisodeUrl;
        }

        public String getFreeEpisodeTrimmingUrl() {
            return freeEpisodeTrimmingUrl;
        }

        public int getFreeEpisodeFileVersion() {
            return freeEpisodeFileVersion;
        }

        public int getFreeEpisodeType() {
            return freeEpisodeType;
        }

        public String getFreeEpisodePublicTime() {
            return freeEpisodePublicTime;
        }

        /**
         * Turns the space-separated date and time into ISO form by replacing every space with 'T'
         * before Joda parses it. A null field or unparseable text is caught and gives null, so
         * callers must check the result.
         */
        public DateTime getFreeEpisodePublicTimeToDateTime() {
            try {
                String datetime = freeEpisodePublicTime.replaceAll(" ", "T");
                // When the text has no offset, Joda applies the default time zone.
                return new DateTime(datetime);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
