package services;

/**
 * The location log under its older name: the exit item of the drawer stops it beside
 * TrackingService. Started, it logs the track as LOCATION_LOG rows exactly as TrackingService does.
 */
public class LocationLogService extends TrackingService {
}
