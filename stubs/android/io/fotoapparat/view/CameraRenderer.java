/*
 * Stand-in for Fotoapparat's preview renderer type: no registry here serves Fotoapparat and the
 * camera is a device.
 */
package io.fotoapparat.view;

public interface CameraRenderer {
}
