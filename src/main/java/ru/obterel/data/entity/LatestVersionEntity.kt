/*
 * Declares an empty class with no properties or methods at all.
 */
package ru.obterel.data.entity

class LatestVersionEntity
