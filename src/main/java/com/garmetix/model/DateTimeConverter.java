package com.garmetix.model;

import java.util.Date;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * greenDAO converter that stores a Date as epoch milliseconds in a Long column; null stays null
 * both ways.
 */
public class DateTimeConverter implements PropertyConverter<Date, Long> {

    @Override
    public Date convertToEntityProperty(Long databaseValue) {
        return databaseValue == null ? null : new Date(databaseValue);
    }

    @Override
    public Long convertToDatabaseValue(Date entityProperty) {
        // The value is milliseconds since the epoch: one second after the epoch is stored as 1000.
        return entityProperty == null ? null : entityProperty.getTime();
    }
}
