package com.briviza.jillus;

/**
 * Decode parameters handed to an image decoder (dB); the decoders here take none.
 */
public class aZ
{
}
