// Stands in for the app's own REST server: its weather/water forecast, computed from the
// observations in /server/forecast.json moved to the place and day asked, tide harmonics, and the
// sun and moon for the place.
package com.dorlenia.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

final class Forecast
{
	private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
	private static final double SYNODIC_MONTH = 29.530588853;
	private static final Instant NEW_MOON = Instant.parse("2000-01-06T18:14:00Z");
	private static final String[] PHASES = {"New Moon", "Waxing Crescent", "First Quarter", "Waxing Gibbous",
			"Full Moon", "Waning Gibbous", "Last Quarter", "Waning Crescent"};

	private Forecast()
	{
	}

	/** EnvironmentForecast: "WeatherForecast" (hourly, local times) and "AstronomyForecast" (daily). */
	static JsonObject compute(JsonObject data, double lat, double lon, boolean saltWater, LocalDate firstDay, int days)
	{
		ZoneId zone = ZoneId.systemDefault();
		JsonArray weather = new JsonArray();
		JsonArray astronomy = new JsonArray();
		JsonObject tide = data.getAsJsonObject("Tide");
		Instant tideEpoch = Instant.parse(tide.get("Epoch").getAsString());

		JsonArray hours = data.getAsJsonArray("Hours");
		JsonObject observedAt = data.getAsJsonObject("ObservedAt");
		for(int d = 0; d < days; d++)
		{
			LocalDate day = firstDay.plusDays(d);
			double warmer = climate(lat, day.getDayOfYear()) - climate(observedAt.get("Latitude").getAsDouble(), observedAt.get("DayOfYear").getAsInt());
			for(int hour = 0; hour < 24; hour++)
			{
				LocalDateTime time = day.atTime(hour, 0);
				// A front passes every six days, moving east 15 degrees of longitude a day.
				double front = Math.sin(2 * Math.PI * (day.toEpochDay() + hour / 24.0 - lon / 15) / 6);
				JsonObject item = new JsonObject();
				item.addProperty("Date", LOCAL.format(time));
				for(String key : new String[] {"AirTemperature", "WaterTemperature", "Precipitation", "WindSpeed", "WindDirection",
						"CloudCover", "Humidity", "Pressure", "Gust", "Visibility"})
					item.add(key, Api.number(local(key, observed(hours, key, hour), warmer, front)));
				if(saltWater)
				{
					double since = (time.atZone(zone).toInstant().getEpochSecond() - tideEpoch.getEpochSecond()) / 3600.0;
					double level = tideLevel(tide, since);
					double rate = tideLevel(tide, since + 0.5) - tideLevel(tide, since - 0.5);
					item.add("SeaLevel", Api.number(level));
					// The current runs with the tide's rise (flood) or fall (ebb), faster as the level changes faster.
					item.addProperty("CurrentSpeed", String.valueOf(Math.round(Math.abs(rate) * tide.get("KnotsPerMetrePerHour").getAsDouble() * 10) / 10.0));
					item.addProperty("CurrentDirection", rate >= 0 ? tide.get("FloodDirection").getAsString() : tide.get("EbbDirection").getAsString());
					for(String key : new String[] {"WaveHeight", "WavePeriod", "WaveDirection"})
						item.add(key, Api.number(local(key, observed(hours, key, hour), warmer, front)));
				}
				weather.add(item);
			}
			astronomy.add(astronomy(day, lat, lon, zone));
		}
		JsonObject json = new JsonObject();
		json.add("WeatherForecast", weather);
		json.add("AstronomyForecast", astronomy);
		return json;
	}

	/** The observation at this hour of day, linear between the observed hours (after the last, toward the first of the next day). */
	private static double observed(JsonArray hours, String key, int hour)
	{
		JsonObject before = hours.get(hours.size() - 1).getAsJsonObject();
		JsonObject after = hours.get(0).getAsJsonObject();
		for(JsonElement e : hours)
		{
			JsonObject o = e.getAsJsonObject();
			if(o.get("Hour").getAsInt() <= hour)
				before = o;
			else if(o.get("Hour").getAsInt() > hour)
			{
				after = o;
				break;
			}
		}
		int from = before.get("Hour").getAsInt();
		int to = after.get("Hour").getAsInt();
		if(to <= from)
			to += 24;
		int at = hour < from ? hour + 24 : hour;
		double a = before.get(key).getAsDouble();
		double b = after.get(key).getAsDouble();
		return to == from ? a : a + (b - a) * (at - from) / (to - from);
	}

	/**
	 * An observed value at a place and day that is warmer (degrees) than where and when it was
	 * observed, the water changing half as much, and with a front (-1 to 1) that lowers the
	 * pressure and raises wind and waves.
	 */
	private static double local(String key, double value, double warmer, double front)
	{
		switch(key)
		{
			case "AirTemperature":
				return value + warmer;
			case "WaterTemperature":
				return value + warmer / 2;
			case "Pressure":
				return value - 8 * front;
			case "WindSpeed":
			case "Gust":
			case "WaveHeight":
				return value * (1 + 0.4 * front);
			default:
				return value;
		}
	}

	/**
	 * A place's mean air temperature on a day of the year: cooler away from the equator, warmest
	 * in late July (late January south of it), the seasons wider apart further from it.
	 */
	private static double climate(double lat, int dayOfYear)
	{
		double summer = Math.cos(2 * Math.PI * (dayOfYear - 200) / 365.25) * (lat < 0 ? -1 : 1);
		return 30 - 0.4 * Math.abs(lat) + 0.25 * Math.abs(lat) * summer;
	}

	/** Mean level plus each constituent's cosine, in metres. */
	private static double tideLevel(JsonObject tide, double hours)
	{
		double level = tide.get("MeanLevel").getAsDouble();
		for(JsonElement e : tide.getAsJsonArray("Constituents"))
		{
			JsonObject c = e.getAsJsonObject();
			double angle = 2 * Math.PI * hours / c.get("PeriodHours").getAsDouble() - Math.toRadians(c.get("Phase").getAsDouble());
			level += c.get("Amplitude").getAsDouble() * Math.cos(angle);
		}
		return level;
	}

	private static JsonObject astronomy(LocalDate day, double lat, double lon, ZoneId zone)
	{
		Instant midnightUtc = day.atStartOfDay(ZoneOffset.UTC).toInstant();
		double[] sun = sunriseSunsetMinutes(day.getDayOfYear(), lat, lon);
		Instant sunrise = midnightUtc.plusSeconds(Math.round(sun[0] * 60));
		Instant sunset = midnightUtc.plusSeconds(Math.round(sun[1] * 60));

		Instant noon = day.atTime(12, 0).atZone(zone).toInstant();
		double age = ((noon.getEpochSecond() - NEW_MOON.getEpochSecond()) / 86400.0) % SYNODIC_MONTH;
		if(age < 0)
			age += SYNODIC_MONTH;
		// The moon rises and sets about 50 minutes later each day: with the sun at new moon,
		// half a day later at full moon.
		long lag = Math.round(age / SYNODIC_MONTH * 86400);
		int phase = (int) Math.floor(age / SYNODIC_MONTH * 8 + 0.5) % 8;

		JsonObject json = new JsonObject();
		json.addProperty("Date", Store.date(day.atStartOfDay(zone).toInstant()));
		json.addProperty("Sunrise", Store.date(sunrise));
		json.addProperty("Sunset", Store.date(sunset));
		json.addProperty("Moonrise", Store.date(sunrise.plusSeconds(lag)));
		json.addProperty("Moonset", Store.date(sunset.plusSeconds(lag)));
		json.addProperty("CurrentMoonPhase", phase);
		json.addProperty("CurrentMoonPhaseName", PHASES[phase]);
		json.add("MoonFraction", Api.number((1 - Math.cos(2 * Math.PI * age / SYNODIC_MONTH)) / 2));
		return json;
	}

	/** Sunrise and sunset in minutes after UTC midnight (NOAA's approximate equations). */
	private static double[] sunriseSunsetMinutes(int dayOfYear, double lat, double lon)
	{
		double g = 2 * Math.PI / 365 * (dayOfYear - 1);
		double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
				- 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
		double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
				+ 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
		double phi = Math.toRadians(lat);
		double cosHa = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(decl)) - Math.tan(phi) * Math.tan(decl);
		// Polar day or night: the sun stays up (or down) all day.
		double ha = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHa))));
		return new double[] {720 - 4 * (lon + ha) - eqTime, 720 - 4 * (lon - ha) - eqTime};
	}
}
