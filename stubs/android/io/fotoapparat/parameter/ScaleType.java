/*
 * Stand-in for Fotoapparat's preview scale type: no registry here serves Fotoapparat and the camera
 * is a device.
 */
package io.fotoapparat.parameter;

public enum ScaleType {
    CenterCrop
}
