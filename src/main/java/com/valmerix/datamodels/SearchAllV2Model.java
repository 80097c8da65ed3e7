package com.valmerix.datamodels;

/** The reply of SearchAll_V2: the same lists as SearchAll_V1. */
public class SearchAllV2Model extends SearchAllV1Model {
}
