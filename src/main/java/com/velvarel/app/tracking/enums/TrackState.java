package com.velvarel.app.tracking.enums;

/**
 * Mixes the tracking phases, from choosing a sport to stopping, with markers for effort, terrain
 * and notes entered afterwards, and for results already sent.
 */
public enum TrackState {
	
	/**
	 * no se ha seleccionado un deporte
	 */
	NO_SPORT,
	
	/**
	 * se ha seleccionado un deporte
	 */
	WITH_SPORT,
	
	/**
	 * no se ha encontrado GPS
	 */
	NO_GPS,
	
	/**
	 * esperando GPS
	 */
	AWAITING_GPS,
	
	/**
	 * contador anterior previo a play
	 */
	AWAITING_PLAY,
	
	/**
	 * contador anterior
	 */
	COUNTDOWN,
	
	/**
	 * en tracking
	 */
	TRACK_RUN,
	
	/**
	 * gps perdido en tracking
	 */
	TRACK_NO_GPS,
	
	/**
	 * esperando GPS despues de perderlo
	 */
	TRACK_AWAITING_GPS,
	
	/**
	 * entrenamiento pausado
	 */
	TRACK_PAUSE,
	
	/**
	 * entrenamiento terminado
	 */
	TRACK_STOP,
	
	/**
	 * tiene propiedad valoration
	 */
	HAS_EFFORT,
	
	/**
	 * tiene propiedad terrain
	 */
	HAS_TERRAIN,
	
	/**
	 * tiene propiedad notes
	 */
	HAS_NOTES,
	
	/**
	 * resultados ya enviados
	 */
	RESULT_SENT
	
	
}
