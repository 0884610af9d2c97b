/*
 * Converts write-off reason entities to domain WriteOffReason objects one by one, keeping their
 * order. A missing selected flag becomes false, and the list method returns a read-only copy.
 */
package ru.obterel.data.entity.writeoff.mapper

import javax.inject.Singleton
import ru.obterel.data.entity.writeoff.WriteOffReasonEntity
import ru.obterel.domain.model.writeoff.WriteOffReason

@Singleton
class WriteOffReasonsEntityMapper {

    fun toWriteOffReasons(entities: List<WriteOffReasonEntity>): List<WriteOffReason> {
        val reasons = mutableListOf<WriteOffReason>()
        for (entity in entities) {
            reasons.add(toWriteOffReason(entity))
        }
        return reasons.toList()
    }

    fun toWriteOffReason(entity: WriteOffReasonEntity) =
        WriteOffReason(
            entity.id,
            entity.name,
            entity.selected ?: false
        )
}
