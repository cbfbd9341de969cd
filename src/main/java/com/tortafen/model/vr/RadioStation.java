/*
 * Plain data holder for a location, its region and a list of channels, each channel pairing a
 * channel value with a command string. The SerializedName keys map the JSON fields location,
 * region, radio, channel and commands onto these fields.
 */
package com.tortafen.model.vr;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RadioStation {
	@SerializedName("location") String mLocation;
	@SerializedName("region") String mRegion;
	@SerializedName("radio") ArrayList<Channel> mChannels;

	public RadioStation(String location, String region, ArrayList<Channel> channels) {
		mLocation = location;
		mRegion = region;

		mChannels = channels;
	}

	public String getLocation() {
		return mLocation;
	}

	public String getRegion() {
		return mRegion;
	}

	public ArrayList<Channel> getChannels() {
		return mChannels;
	}

	public class Channel {
		@SerializedName("channel") String mChannelValue;
		@SerializedName("commands") String mCommands;

		/**
		 * Takes the commands before the channel value, the reverse of the field order. As a
		 * non-static inner class it can only be built with an enclosing RadioStation.
		 */
		public Channel(String commands, String channelValue) {
			mCommands = commands;
			mChannelValue = channelValue;
		}

		public String getChannelValue() {
			return mChannelValue;
		}

		public String getCommands() {
			return mCommands;
		}
	}
}
