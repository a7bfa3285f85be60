package app.player.config;

import mp3.calar.player.model.Config;

/**
 * Interfaz de Callback para manejar el resultado de la carga de configuración.
 */
public interface ConfigCallback {
    void onConfigLoaded(Config configData);
    /**
     * Reports a failed load with only a message string, not an exception.
     */
    void onError(String errorMessage);
}
