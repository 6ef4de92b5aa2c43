/*
 * Declares channel data access: reading and replacing channel names, setting one channel's
 * visibility by id, applying a timestamped batch of channel DTOs, and listing channels with an
 * exclusion argument whose default is -1.
 */
package com.velvilor.medpage.data.source;

import com.velvilor.medpage.dto.ChannelDTO;
import com.velvilor.medpage.datamodel.Channel;

import java.util.List;

public interface ChannelSource {

    List<String> getChannelNames();

    void setChannelNames(List<String> names);

    void setChannelVisible(boolean isVisible, int id);

    boolean updateChannels(List<ChannelDTO> channelDTOs, int timestamp);

    List<Channel> getChannels(int excludeMonetized /* = -1 */);

    final class ChannelSourceDefaults {

        // Supplies the default argument of getChannels when bit 0 of the mask is set
        public static List getChannels(ChannelSource obj, int excludeMonetized, int mask, Object marker) {
            // A non-null marker always throws; otherwise mask 1 with excludeMonetized 5 calls
            // getChannels(-1), while mask 0 passes 5 through.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getChannels");
            } else {
                if ((mask & 1) != 0) {
                    excludeMonetized = -1;
                }
                return obj.getChannels(excludeMonetized);
            }
        }
    }
}
