package com.briviza.jillus;

/**
 * Decode parameters handed to an image decoder (AbstractImageDecoder); the decoders here take none.
 */
public class ImageDecodeParam
{
}
